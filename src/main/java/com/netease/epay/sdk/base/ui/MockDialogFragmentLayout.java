/*
 * A FrameLayout that dims the whole screen and pins the given view to its bottom, full width and
 * as tall as its content.
 */
package com.netease.epay.sdk.base.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 半透明背景上居底显示内容，看起来像弹框
 */
public class MockDialogFragmentLayout extends FrameLayout {

    public MockDialogFragmentLayout(Context context, View content) {
        super(context);
        // Black with alpha 0x99 out of 0xFF, about 60% opaque.
        setBackgroundColor(Color.parseColor("#99000000"));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }
}
