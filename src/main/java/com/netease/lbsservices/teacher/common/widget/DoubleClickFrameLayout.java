// SKELETON(#6): compile-only; issue #6 writes the real class.
package com.netease.lbsservices.teacher.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DoubleClickFrameLayout extends FrameLayout {
    public DoubleClickFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
