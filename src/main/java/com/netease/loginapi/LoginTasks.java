package com.netease.loginapi;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The thread the SDK's requests run on, one after the other (so an app instance's init is done
 * before the call that needed it). quit stops it; the next request starts a new one.
 */
public class LoginTasks {

    private static ExecutorService executor;

    /**
     * Synchronized so two first calls cannot create two executors, and run cannot submit to an
     * executor that quit is shutting down.
     */
    public static synchronized void run(Runnable task) {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(task);
    }

    public static synchronized void quit() {
        if (executor != null) {
            // shutdownNow interrupts the running task and drops the queued ones, which never run.
            // Clearing the field makes the next run build a new executor rather than be rejected.
            executor.shutdownNow();
            executor = null;
        }
    }
}
