package com.netease.neliveplayer.util.d;

import android.os.Handler;

/**
 * The shared worker of all players (index downloads, buffer adjustments, connection reports).
 */
public final class ThreadPoolHolder {
    private static ThreadPoolHolder instance;
    public final Handler handler = ThreadManager.getInstance().getHandler("Pool");

    public static synchronized ThreadPoolHolder getInstance() {
        // Rebuilt once the "Pool" thread has ended. The new handler comes from ThreadManager,
        // which starts that thread again.
        if (instance == null || !instance.handler.getLooper().getThread().isAlive()) {
            instance = new ThreadPoolHolder();
        }
        return instance;
    }
}
