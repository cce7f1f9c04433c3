package com.netease.lbsservices.teacher.common.widget.banner.transformer;

import android.support.v4.view.ViewPager.PageTransformer;
import android.view.View;

/**
 * Pages beside the current one shrink to 90% of their height as they move away from the centre.
 */
public class ScaleTransformer implements PageTransformer {
    private static final float MIN_SCALE = 0.9f;

    @Override
    public void transformPage(View page, float position) {
        // Position 0 is full height, ±0.5 gives 0.95, and ±1 or further stays at 0.9.
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position) * (1 - MIN_SCALE));
        page.setScaleY(scale);
    }
}
