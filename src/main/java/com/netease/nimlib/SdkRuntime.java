package com.netease.nimlib;

import android.os.Process;
import android.os.SystemClock;

import com.netease.nimlib.util.VersionUtil;

/**
 * The state of the process the SDK runs in.
 */
public final class SdkRuntime {

    /** Before Android 7 the process's start time is unknown; the SDK's first use stands in. */
    private static final long START = SystemClock.elapsedRealtime();

    private SdkRuntime() {
    }

    /**
     * How long this process has been running, in ms.
     */
    public static long getProcessUptime() {
        // Process.getStartElapsedRealtime exists from API 24. Both ends use elapsedRealtime, so
        // time spent in deep sleep is counted.
        long start = VersionUtil.isSdkAtLeast(24) ? Process.getStartElapsedRealtime() : START;
        return SystemClock.elapsedRealtime() - start;
    }
}
