package com.netease.nimlib.sdk;

/**
 * 异步请求的结果回调，在主线程上调用
 */
public interface RequestCallback<T> {
    void onSuccess(T param);

    /**
     * @param code 错误码，见 {@link ResponseCode}
     */
    void onFailed(int code);

    /**
     * Receives a thrown error; server error codes go to onFailed instead.
     */
    void onException(Throwable exception);
}
