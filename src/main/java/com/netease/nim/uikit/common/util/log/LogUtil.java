/*
 * Sends debug lines straight to the platform log, without a file or a level filter.
 */
package com.netease.nim.uikit.common.util.log;

import android.util.Log;

/**
 * UIKit 的日志
 */
public class LogUtil {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
