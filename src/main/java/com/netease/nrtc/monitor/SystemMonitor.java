/*
 * Runs a self-rescheduling tick on the shared background thread. Each tick starts a CPU sample,
 * posts the app and available memory samplers to the memory monitor's handler, then posts itself
 * again 2000 ms later until stop removes it.
 */
package com.netease.nrtc.monitor;

import android.content.Context;
import android.os.Handler;

import com.netease.nrtc.utility.BackgroundThread;

/**
 * Samples the CPU and the memory every two seconds while a call runs, on the background thread.
 */
public final class SystemMonitor {
    /**
     * Static, so it counts the ticks of every SystemMonitor together and is never reset here.
     */
    static long tickCount = 0;

    private final CpuMonitor cpuMonitor = new CpuMonitor();
    private final MemoryMonitor memoryMonitor = new MemoryMonitor();
    private final Handler handler = BackgroundThread.get().handler;
    private final Context context;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            tickCount++;
            cpuMonitor.start();
            memoryMonitor.handler.post(new AppMemorySampler(memoryMonitor, context));
            memoryMonitor.handler.post(new AvailableMemorySampler(memoryMonitor, context));
            handler.postDelayed(this, 2000);
        }
    };

    public SystemMonitor(Context context) {
        this.context = context;
    }

    public void start() {
        handler.post(tick);
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }
}
