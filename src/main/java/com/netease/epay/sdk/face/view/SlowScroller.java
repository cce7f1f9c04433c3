/*
 * A Scroller with a decelerating interpolator that runs every scroll for a fixed time.
 */
package com.netease.epay.sdk.face.view;

import android.content.Context;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * 放慢 ViewPager 切换动作提示的动画
 */
public class SlowScroller extends Scroller {
    private static final int DURATION = 600;

    public SlowScroller(Context context) {
        super(context, new DecelerateInterpolator());
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The requested duration is ignored, so every scroll takes 600 ms.
        super.startScroll(startX, startY, dx, dy, DURATION);
    }
}
