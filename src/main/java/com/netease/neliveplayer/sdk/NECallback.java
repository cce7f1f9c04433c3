package com.netease.neliveplayer.sdk;

/**
 * Result of an asynchronous player call, such as a definition switch.
 */
public interface NECallback<T> {
    void onSuccess(T result);

    /**
     * CallbackHelper calls this with an IllegalStateException when a request fails.
     */
    void onException(Throwable throwable);
}
