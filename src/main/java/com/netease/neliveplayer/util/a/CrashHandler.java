package com.netease.neliveplayer.util.a;

/**
 * Keeps the handler of uncaught exceptions that was in place when the player put its own
 * (LoggingCrashHandler) there, so that the player can hand crashes on and restore it on release.
 */
public final class CrashHandler {
    public static CrashHandler instance;
    public Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
        // Captured only on the first getInstance. It must run before LoggingCrashHandler is
        // installed, or the player's handler would hand crashes on to itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }
}
