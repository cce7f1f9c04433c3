/*
 * Converts dp to pixels by the screen density, rounded to nearest: 5dp at density 1.5 is 7.5 +
 * 0.5, which gives 8px.
 */
package com.netease.lbsservices.teacher.helper.util;

import android.content.Context;

/**
 * Density conversions.
 */
public class DisplayUtil {
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
