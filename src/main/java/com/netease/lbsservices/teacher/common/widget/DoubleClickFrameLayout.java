package com.netease.lbsservices.teacher.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame of one bottom tab (HomeTabWidget): it holds the tab's icon, label and badge.
 */
public class DoubleClickFrameLayout extends FrameLayout {
    /**
     * Works as a plain FrameLayout; layouts inflate it through this constructor.
     */
    public DoubleClickFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
