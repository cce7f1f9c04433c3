package com.netease.nrtc.base.thread;

import android.os.Handler;

public final class HandlerHelper {
    private HandlerHelper() {
    }

    /** False without a handler or when its looper has quit. */
    public static boolean post(Handler handler, Runnable task) {
        return handler != null && handler.post(task);
    }

    /**
     * Like post: false without a handler or once its looper has quit.
     */
    public static boolean postDelayed(Handler handler, Runnable task, long delayMs) {
        return handler != null && handler.postDelayed(task, delayMs);
    }
}
