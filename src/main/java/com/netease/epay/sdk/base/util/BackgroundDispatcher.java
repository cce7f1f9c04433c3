/*
 * A process-wide singleton that runs submitted tasks on one background thread, one at a time, in
 * the order they were submitted.
 */
package com.netease.epay.sdk.base.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundDispatcher {
    private static final BackgroundDispatcher INSTANCE = new BackgroundDispatcher();
    /**
     * The executor is created once, and this class never shuts it down.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static BackgroundDispatcher getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
