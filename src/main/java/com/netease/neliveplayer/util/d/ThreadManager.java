package com.netease.neliveplayer.util.d;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;
import java.util.Map;

/**
 * One background thread per name ("StatisticsHandler", "Default", ...), each with its handler;
 * a thread that has ended is started anew.
 */
public final class ThreadManager {
    private static final ThreadManager instance = new ThreadManager();
    private final Map<String, Handler> handlers = new HashMap<>();

    public static ThreadManager getInstance() {
        return instance;
    }

    /**
     * Synchronized so that two callers asking for the same name don't start two threads.
     */
    public synchronized Handler getHandler(String name) {
        Handler handler = handlers.get(name);
        // A handler whose thread has ended is replaced, so nothing is posted to a dead looper.
        if (handler == null || !handler.getLooper().getThread().isAlive()) {
            HandlerThread thread = new HandlerThread("NELP-" + name);
            thread.start();
            handler = new Handler(thread.getLooper());
            handlers.put(name, handler);
        }
        return handler;
    }
}
