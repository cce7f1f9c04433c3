package com.netease.loginapi.expose;

/**
 * The result of a call, on the main thread. errorType is one of the NELoginAPIImpl error types
 * (the type a URSErrorHandler names), code the sign-in server's result code.
 */
public interface URSAPICallback {
    /**
     * Called on the main thread, so it may touch views directly.
     */
    void onSuccess(URSAPI api, Object result, Object tag);

    void onError(URSAPI api, int errorType, int code, Object errorDescription, Object tag);
}
