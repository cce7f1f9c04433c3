package com.netease.nrtc.monitor;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * The second CPU sample, 15 ms after the first: the share of the whole CPU that was busy, and the
 * share this process used, between the two.
 */
final class CpuUsageSampler implements Runnable {
    final CpuMonitor monitor;

    CpuUsageSampler(CpuMonitor monitor) {
        this.monitor = monitor;
    }

    public final void run() {
        long lastAppJiffies = monitor.appJiffies;
        // Copied before the lists are cleared, since readAppCpuTime refills the same lists.
        List<Long> lastIdle = new ArrayList<>(monitor.idleTimes);
        List<Long> lastTotal = new ArrayList<>(monitor.totalTimes);
        monitor.idleTimes.clear();
        monitor.totalTimes.clear();
        monitor.readAppCpuTime();
        // Without both a previous and a fresh reading nothing can be compared: the usages and
        // lastSampleTime keep their old values.
        if (lastTotal.isEmpty() || monitor.totalTimes.isEmpty()) {
            return;
        }
        // Index 0 is the "cpu" line of /proc/stat: all cores together.
        long total = monitor.totalTimes.get(0) - lastTotal.get(0);
        long idle = monitor.idleTimes.get(0) - lastIdle.get(0);
        // E.g. 200 jiffies in all with 50 idle gives 75% busy. An interval of 0 leaves both usages
        // unchanged.
        if (total > 0) {
            monitor.totalCpuUsage = (int) (100 * (total - idle) / total);
            monitor.appCpuUsage = (int) (100 * (monitor.appJiffies - lastAppJiffies) / total);
        }
        monitor.lastSampleTime = SystemClock.elapsedRealtime();
    }
}
