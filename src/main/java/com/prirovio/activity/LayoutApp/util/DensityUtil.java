/*
 * Converts pixels to density-independent pixels; 30 px at density 3 gives 10.
 */
package com.prirovio.activity.LayoutApp.util;

import android.content.Context;

public class DensityUtil {

    public static float px2dip(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
