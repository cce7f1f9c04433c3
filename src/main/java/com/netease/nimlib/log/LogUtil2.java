/*
 * Thin wrappers over android.util.Log that choose the logcat level by method name: info and notice
 * write at info level, error and e at error, warn at warning, and log and debug at debug. The
 * methods without a tag argument write under TAG.
 */
package com.netease.nimlib.log;

import android.util.Log;

/**
 * The SDK's log, written to logcat under the tag "NIM" unless a tag is given.
 */
public final class LogUtil2 {
    private static final String TAG = "NIM";

    private LogUtil2() {
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void notice(String msg) {
        Log.i(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}
