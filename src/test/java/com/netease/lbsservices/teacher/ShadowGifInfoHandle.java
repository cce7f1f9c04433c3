package com.netease.lbsservices.teacher;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host fix for Robolectric, not the app's: android-gif-drawable decodes in a native library built
 * for Android, which this host can't load (nor can it read a resource's file descriptor). Here a
 * GIF opened from a resource is one still frame of one pixel, so the real GifDrawable and
 * GifImageView run on.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {

    @RealObject
    private Object realHandle;

    @Implementation
    protected void __constructor__(AssetFileDescriptor afd) {
        // The handle gets 1 rather than a native pointer. The static methods below take it as
        // their handle and ignore it.
        ReflectionHelpers.setField(realHandle, "gifInfoPtr", 1L);
    }

    @Implementation
    protected static int getWidth(long handle) {
        // The frame is 1 by 1, so its bitmap holds a single pixel.
        return 1;
    }

    @Implementation
    protected static int getHeight(long handle) {
        return 1;
    }

    @Implementation
    protected static int getNumberOfFrames(long handle) {
        // With a single frame there is nothing to animate.
        return 1;
    }

    /** The still frame stays: no next frame is due. */
    @Implementation
    protected static long renderFrame(long handle, Bitmap frameBuffer) {
        // A negative delay means no next frame is scheduled.
        return -1;
    }

    /** There is no native library to load. */
    @Implements(className = "pl.droidsonroids.gif.LibraryLoader", isInAndroidSdk = false)
    public static class ShadowLibraryLoader {
        /**
         * Left empty: nothing is loaded, and the native calls used are answered above.
         */
        @Implementation
        protected static void loadLibrary() {
        }
    }
}
