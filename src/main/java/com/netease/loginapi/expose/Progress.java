package com.netease.loginapi.expose;

/**
 * Told when a call starts and when its result has been handed to the callback.
 */
public interface Progress {
    void onProgress();

    /**
     * Called once the result has been handed to the callback.
     */
    void onDone(boolean isCanceled);
}
