/*
 * Inclusive Android API level check, e.g. atLeast(21) on API 21 is true.
 */
package com.netease.nrtc.base;

import android.os.Build;

public final class ApiLevel {
    private ApiLevel() {
    }

    public static boolean atLeast(int level) {
        return Build.VERSION.SDK_INT >= level;
    }
}
