/*
 * Process check for the Android app, based on ActivityManager's list of running processes.
 */
package com.netease.nimlib.sdk.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class NIMUtil {

    /**
     * Whether the app's main process (named as the package) is running.
     */
    public static boolean isMainProcessLive(Context context) {
        // A missing ActivityManager or process list makes the method return false rather than
        // throw.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Needs an exact match with the package name, so a process named package:push does
                // not count.
                if (context.getPackageName().equals(process.processName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
