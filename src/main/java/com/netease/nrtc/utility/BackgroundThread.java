package com.netease.nrtc.utility;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One background thread for the engine's slow chores, such as the monitors.
 */
public final class BackgroundThread {
    private static BackgroundThread instance;

    public final Handler handler;

    private BackgroundThread() {
        HandlerThread thread = new HandlerThread("nrtc_background");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * Created on first use under the class lock; the thread is never quit.
     */
    public static synchronized BackgroundThread get() {
        if (instance == null) {
            instance = new BackgroundThread();
        }
        return instance;
    }
}
