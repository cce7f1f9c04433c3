/*
 * Scrolls horizontally so that a chosen tab of the ActivityTabLayout child, which is found once in
 * onFinishInflate, comes into view.
 */
package com.netease.lbsservices.teacher.common.widget.labelView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.netease.lbsservices.teacher.helper.util.ScreenUtil;

public class ActivityTabScrollView extends HorizontalScrollView {

    private ActivityTabLayout mActivityTabLayout;

    public ActivityTabScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        final int n = getChildCount();
        for (int i = 0; i < n; i++) {
            View v = getChildAt(i);
            if (v instanceof ActivityTabLayout) {
                mActivityTabLayout = (ActivityTabLayout) v;
                break;
            }
        }
    }

    public void setItemVisible(int index) {
        int left = mActivityTabLayout.getItemLeft(index);
        int right = mActivityTabLayout.getItemRight(index);
        if (left != -1 && right != -1) {
            // margin is the space left on each side when the tab is centered in ScreenUtil.sWidth.
            // Example: width 1080, a tab 200 wide at 1000..1200, scrollX 0. The margin is 440 and
            // the first diff is 560, so the else branch runs and gives 1200 - 1080 + 440 = 560.
            // The tab then sits at 440..640, centered.
            int margin = (ScreenUtil.sWidth - mActivityTabLayout.getItemWidth(index)) / 2;
            int scrollX = getScrollX();
            int diff = left - scrollX - margin;
            if (diff < 0) {
                scrollBy(diff, 0);
            } else {
                diff = right - scrollX - ScreenUtil.sWidth + margin;
                if (diff > 0) {
                    scrollBy(diff, 0);
                }
            }
        }
    }
}
