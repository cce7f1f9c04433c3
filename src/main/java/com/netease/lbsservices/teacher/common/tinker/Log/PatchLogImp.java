/*
 * Adapts Tinker's logging to android.util.Log: each level method builds its message through the
 * shared format helper and writes it at the same level. Verbose and debug are gated on
 * DebugLog.DEBUG, while info, warn and error are always written.
 */
package com.netease.lbsservices.teacher.common.tinker.Log;

import android.util.Log;

import com.tencent.tinker.lib.util.TinkerLog;

import user.common.log.DebugLog;

/**
 * Tinker's log, written to the system log; verbose and debug lines only while the app debugs.
 */
public class PatchLogImp implements TinkerLog.TinkerLogImp {

    @Override
    public void v(String tag, String format, Object... params) {
        if (DebugLog.DEBUG) {
            Log.v(tag, format(format, params));
        }
    }

    @Override
    public void d(String tag, String format, Object... params) {
        if (DebugLog.DEBUG) {
            Log.d(tag, format(format, params));
        }
    }

    @Override
    public void i(String tag, String format, Object... params) {
        Log.i(tag, format(format, params));
    }

    @Override
    public void w(String tag, String format, Object... params) {
        Log.w(tag, format(format, params));
    }

    @Override
    public void e(String tag, String format, Object... params) {
        Log.e(tag, format(format, params));
    }

    @Override
    public void printErrStackTrace(String tag, Throwable throwable, String format, Object... params) {
        Log.e(tag, format(format, params), throwable);
    }

    /**
     * Formats only when parameters are given, so a message like "50%" with no parameters is logged
     * as it is instead of making String.format throw.
     */
    private static String format(String format, Object... params) {
        return params == null || params.length == 0 ? format : String.format(format, params);
    }
}
