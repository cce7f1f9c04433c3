package com.netease.lbsservices.teacher.helper.util;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

/**
 * Drawables built in code.
 */
public class ShapeUtils {
    /**
     * A filled rectangle; radii holds the eight x/y corner radii (top-left, top-right, bottom-right,
     * bottom-left) in pixels.
     */
    public static ShapeDrawable roundedRectWithColor(int color, float[] radii) {
        // Null inset and inner radii give a solid shape with no hole. Fewer than eight radii
        // throws.
        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(radii, null, null));
        drawable.getPaint().setColor(color);
        return drawable;
    }
}
