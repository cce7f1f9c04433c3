// SKELETON(#9): compile-only; issue #9 writes the real class.
package com.netease.lbsservices.teacher.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RatingBar extends LinearLayout {
    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStar(float star) {
    }
}
