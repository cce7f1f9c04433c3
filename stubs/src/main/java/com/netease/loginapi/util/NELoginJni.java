/*
 * Stand-in for the URS SDK's native library, which is not part of this build and holds the SDK's
 * hidden constants. They stay hidden: this class knows none of them. It answers only what the SDK
 * needs to keep its values on the device, the default storage key (index 2), with a key of its
 * own made from the device's build fingerprint (the same at every start, so what NEConfig stored
 * reads back); any other index is refused.
 */
package com.netease.loginapi.util;

import android.os.Build;

public class NELoginJni {

    private static final int STORAGE_KEY = 2;

    public static String getConsts(int index) {
        if (index != STORAGE_KEY) {
            throw new UnsupportedOperationException("the native constant " + index + " has no stand-in");
        }
        return "device:" + Build.FINGERPRINT;
    }
}
