package com.netease.neliveplayer.util.a;

import android.content.Context;

import com.netease.neliveplayer.util.log.Logger;

/**
 * The player's handler of uncaught exceptions: writes the crash into the player's log and hands
 * it on to the handler that was there before.
 */
public final class LoggingCrashHandler implements Thread.UncaughtExceptionHandler {
    private final CrashHandler crashHandler;
    private final Context context;

    public LoggingCrashHandler(CrashHandler crashHandler, Context context) {
        this.crashHandler = crashHandler;
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Logged first, because the earlier handler may end the process.
        Logger.error("NECrashHandler", "crash in " + context.getPackageName() + ", thread " + thread.getName(), throwable);
        // With no earlier handler, the crash is only logged.
        if (crashHandler.defaultHandler != null) {
            crashHandler.defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
