package com.netease.nimlib.rts.util;

import android.os.Build;

/**
 * Real-time sessions need Android 4.1 (API 16), the app's minimum, or later.
 */
public final class ApiLevelChecker {
    private ApiLevelChecker() {
    }

    /**
     * JELLY_BEAN is API 16, so this is false on anything older.
     */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
