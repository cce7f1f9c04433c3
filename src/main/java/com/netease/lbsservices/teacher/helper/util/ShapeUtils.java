// SKELETON(#6): compile-only; issue #6 writes the real class.
package com.netease.lbsservices.teacher.helper.util;

import android.graphics.drawable.ShapeDrawable;

public class ShapeUtils {
    public static ShapeDrawable roundedRectWithColor(int color, float[] radii) {
        return null;
    }
}
