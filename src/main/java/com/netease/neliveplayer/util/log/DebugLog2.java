package com.netease.neliveplayer.util.log;

/**
 * The log of the scheduling details (GSLB answers, CDN choice), which only debug builds of the
 * player want in their log file: debug lines stay below the file's level in release builds.
 */
public final class DebugLog2 {

    public static void debug(String tag, String msg) {
        // Reaches the file only when the file's level is DEBUG or lower.
        Logger.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        Logger.info(tag, msg);
    }
}
