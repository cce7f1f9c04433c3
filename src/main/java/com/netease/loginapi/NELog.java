/*
 * Thin wrapper over android.util.Log: errors always log, while debug lines appear only when
 * NEConfig.SDK_DEBUG is set.
 */
package com.netease.loginapi;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The SDK's log.
 */
class NELog {

    static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    static void d(String tag, String msg) {
        if (NEConfig.SDK_DEBUG) {
            Log.d(tag, msg);
        }
    }

    /**
     * Returns the exception's full stack trace as text, so it can go into a single log line.
     */
    static String stackWriter(Exception e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
