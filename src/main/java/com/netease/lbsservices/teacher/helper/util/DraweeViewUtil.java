/*
 * Converts four corner radii from dp to pixels through DisplayUtil and sets them as the rounding
 * of the view's Fresco hierarchy. The corners go in the order top-left, top-right, bottom-right,
 * bottom-left.
 */
package com.netease.lbsservices.teacher.helper.util;

import android.content.Context;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Rounds the corners of a Fresco image view; the radii are in dp.
 */
public class DraweeViewUtil {
    public static void setImageRadius(Context context, SimpleDraweeView view, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        RoundingParams params = RoundingParams.fromCornersRadii(DisplayUtil.dip2px(context, topLeft), DisplayUtil.dip2px(context, topRight),
                DisplayUtil.dip2px(context, bottomRight), DisplayUtil.dip2px(context, bottomLeft));
        view.getHierarchy().setRoundingParams(params);
    }
}
