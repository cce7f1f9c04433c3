package com.netease.lbsservices.teacher.helper.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap helpers for sharing.
 */
public class BitmapUtil {
    /** The bitmap as PNG bytes (a share thumbnail); recycles it when asked. */
    public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // Recycling comes after compress, which still reads the pixels; the bitmap can't be
            // used afterwards.
            bitmap.recycle();
        }
        return output.toByteArray();
    }
}
