package com.netease.nrtc.base.thread;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The engine's worker thread, where the net library's events are handed on.
 */
public final class WorkerHandler {
    private static Handler handler;

    private WorkerHandler() {
    }

    /**
     * Starts the thread on first use; synchronized so two callers can't start two. It is never
     * quit.
     */
    public static synchronized Handler get() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("nrtc_worker");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }
}
