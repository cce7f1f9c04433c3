package com.netease.loginapi.util;

import android.util.Log;

/**
 * The SDK's trace log: off until setLogLevel turns it on with a verbosity above zero.
 */
public class Trace {

    private static boolean enabled;
    private static int verbosity;

    public static void setLogLevel(boolean on, int level) {
        enabled = on;
        verbosity = level;
    }

    public static void p(Class<?> cls, String format, Object... args) {
        // Logging needs both the switch on and a level above 0.
        if (enabled && verbosity > 0) {
            // With no args the text is used as it is, so a '%' in it is never read as a format.
            Log.d("URS." + cls.getSimpleName(), args == null || args.length == 0 ? format : String.format(format, args));
        }
    }
}
