package com.netease.nimlib.util;

import android.os.SystemClock;

/**
 * Lets one thing through per interval: isAllowed asks, consume spends the turn.
 */
public final class Throttle {

    private final long interval;
    /**
     * -1 means never consumed, so the first check passes.
     */
    private long last = -1;

    public Throttle(long intervalMs) {
        this.interval = intervalMs;
    }

    public synchronized boolean isAllowed() {
        // elapsedRealtime keeps counting through sleep and is not moved by wall-clock changes.
        return last < 0 || SystemClock.elapsedRealtime() - last >= interval;
    }

    public synchronized void consume() {
        last = SystemClock.elapsedRealtime();
    }
}
