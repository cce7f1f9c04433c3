package com.netease.lbsservices.teacher;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host fix for Robolectric, not the app's: Fresco's SoLoader.init fails here because the host
 * gives no native library directory. There are no native libraries to find, so init does nothing
 * and the real Fresco.initialize runs on.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {

    /**
     * The flags are ignored. Only this init overload is replaced.
     */
    @Implementation
    protected static void init(Context context, int flags) {
    }
}
