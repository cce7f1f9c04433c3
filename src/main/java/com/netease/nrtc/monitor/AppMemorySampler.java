/*
 * Samples this app's memory into MemoryMonitor.appMemoryMb. It uses the ActivityManager cached in
 * the monitor's soft reference and fetches it again from the context when that reference has been
 * cleared.
 */
package com.netease.nrtc.monitor;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import java.lang.ref.SoftReference;

final class AppMemorySampler implements Runnable {
    final MemoryMonitor monitor;
    final Context context;

    AppMemorySampler(MemoryMonitor monitor, Context context) {
        this.monitor = monitor;
        this.context = context;
    }
    
    public final void run() {
        ActivityManager manager = this.monitor.activityManagerRef.get();
        if (manager == null) {
            manager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
            this.monitor.activityManagerRef = new SoftReference<>(manager);
        }
        Debug.MemoryInfo[] processMemoryInfo = manager.getProcessMemoryInfo(this.monitor.pids);
        if ((processMemoryInfo == null) || (processMemoryInfo.length <= 0)) {
            this.monitor.appMemoryMb = 0;
        } else {
            // getTotalPss is in kB, so dividing by 1024 gives MB, e.g. 204800 kB becomes 200. Only
            // the first entry, matching the monitor's single pid, is used, and a null or empty
            // result records 0.
            this.monitor.appMemoryMb = (((long) (processMemoryInfo[0].getTotalPss() / 1024)));
        }
        return;
    }
}
