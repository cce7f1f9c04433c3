package com.netease.lbsservices.teacher.helper.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's shared pool for background work (file writes, logout clean-up, log export).
 */
public class ThreadPoolManager {

    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();

    private final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Despite the name, every call returns the same instance, so all callers share one cached
     * pool.
     */
    public static ThreadPoolManager newInstance() {
        return INSTANCE;
    }

    public void addExecuteTask(Runnable task) {
        executor.execute(task);
    }
}
