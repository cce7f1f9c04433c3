// SKELETON(#6): compile-only; issue #6 writes the real class.
package com.netease.lbsservices.teacher.common.widget.banner.transformer;

import android.support.v4.view.ViewPager.PageTransformer;
import android.view.View;

public class ScaleTransformer implements PageTransformer {
    @Override
    public void transformPage(View page, float position) {
    }
}
