package com.netease.nrtc.base;

import android.util.Log;

/**
 * The engine's log, written to logcat.
 */
public final class Trace {
    private Trace() {
    }

    /** Logcat needs no opening; kept for the engine's start. */
    public static void open() {
    }

    /**
     * Logcat holds nothing to release; this pairs with open.
     */
    public static void close() {
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
