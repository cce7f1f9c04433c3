// SKELETON(#8): compile-only; issue #8 writes the real class.
package com.netease.lbsservices.teacher.helper.util;

import android.graphics.Bitmap;

public class BitmapUtil {
    public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
        return null;
    }
}
