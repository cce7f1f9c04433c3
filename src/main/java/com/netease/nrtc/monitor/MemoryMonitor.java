/*
 * Holds the latest app and available memory figures in MB, which the two samplers write. It also
 * holds the state they share: the ActivityManager soft reference, a reusable MemoryInfo and a pid
 * array containing only this process.
 */
package com.netease.nrtc.monitor;

import android.app.ActivityManager;
import android.os.Handler;
import android.os.Process;

import com.netease.nrtc.utility.BackgroundThread;

import java.lang.ref.SoftReference;

public final class MemoryMonitor {

    volatile long appMemoryMb = 0L;
    volatile long availableMemoryMb = 0L;
    SoftReference<ActivityManager> activityManagerRef = new SoftReference(null);
    ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
    int[] pids = new int[]{ Process.myPid() };
    private int counter = 0;
    final Handler handler = BackgroundThread.get().handler;

    MemoryMonitor() {
    }

}
