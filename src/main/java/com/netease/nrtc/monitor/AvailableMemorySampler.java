/*
 * Records the device's available memory in MB into MemoryMonitor.availableMemoryMb, sharing the
 * monitor's cached ActivityManager and reusable MemoryInfo with the app memory sampler.
 */
package com.netease.nrtc.monitor;

import android.app.ActivityManager;
import android.content.Context;

import java.lang.ref.SoftReference;

final class AvailableMemorySampler implements Runnable {
    final MemoryMonitor monitor;
    final Context context;

    AvailableMemorySampler(MemoryMonitor monitor, Context context) {
        this.monitor = monitor;
        this.context = context;
    }
    
    public final void run() {
        ActivityManager manager = this.monitor.activityManagerRef.get();
        if (manager == null) {
            manager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
            this.monitor.activityManagerRef = new SoftReference<>(manager);
        }
        manager.getMemoryInfo(this.monitor.memoryInfo);
        // availMem is in bytes, so two divisions by 1024 give MB, e.g. 1073741824 bytes becomes
        // 1024.
        this.monitor.availableMemoryMb = (((this.monitor.memoryInfo.availMem / 1024)) / 1024);
        return;
    }
}
