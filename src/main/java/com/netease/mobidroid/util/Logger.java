/*
 * Wraps android.util.Log behind one process-wide switch. Every method writes only when logging is
 * enabled, which is off by default, and the message is non-empty. A null or empty message is
 * dropped even when a Throwable is passed.
 */
package com.netease.mobidroid.util;

import android.text.TextUtils;
import android.util.Log;

public final class Logger {

    /**
     * Static flag shared by all callers. Until setEnabled(true) runs, every level, error included,
     * is silent.
     */
    private static boolean enabled = false;

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static void verbose(String tag, String msg) {
        if (enabled && !TextUtils.isEmpty(msg)) {
            Log.v(tag, msg);
        }
    }

    public static void verbose(String tag, String msg, Throwable tr) {
        if (enabled && !TextUtils.isEmpty(msg)) {
            Log.v(tag, msg, tr);
        }
    }

    public static void debug(String tag, String msg) {
        if (enabled && !TextUtils.isEmpty(msg)) {
            Log.d(tag, msg);
        }
    }

    public static void debug(String tag, String msg, Throwable tr) {
        if (enabled && !TextUtils.isEmpty(msg)) {
            Log.d(tag, msg, tr);
        }
    }

    public static void info(String tag, String msg) {
        if (enabled && !TextUtils.isEmpty(msg)) {
            Log.i(tag, msg);
        }
    }

    public static void info(String tag, String msg, Throwable tr) {
        if (enabled && !TextUtils.isEmpty(msg)) {
            Log.i(tag, msg, tr);
        }
    }

    public static void warn(String tag, String msg) {
        if (enabled && !TextUtils.isEmpty(msg)) {
            Log.w(tag, msg);
        }
    }

    public static void warn(String tag, String msg, Throwable tr) {
        if (enabled && !TextUtils.isEmpty(msg)) {
            Log.w(tag, msg, tr);
        }
    }

    /**
     * Error messages pass through the same gate as the other levels.
     */
    public static void error(String tag, String msg) {
        if (enabled && !TextUtils.isEmpty(msg)) {
            Log.e(tag, msg);
        }
    }

    public static void error(String tag, String msg, Throwable tr) {
        if (enabled && !TextUtils.isEmpty(msg)) {
            Log.e(tag, msg, tr);
        }
    }
}
