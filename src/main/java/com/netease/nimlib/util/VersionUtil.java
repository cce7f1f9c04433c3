/*
 * Checks the running Android API level against a given minimum, inclusive.
 */
package com.netease.nimlib.util;

import android.os.Build;

public final class VersionUtil {

    private VersionUtil() {
    }

    public static boolean isSdkAtLeast(int sdk) {
        return Build.VERSION.SDK_INT >= sdk;
    }
}
