/*
 * Full-screen popup whose only content is a plain tinted view, used as a dimming layer. Clicks set
 * through setOnClickListener go to that view.
 */
package com.netease.lbsservices.teacher.common.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.netease.lbsservices.teacher.application.R;

public class CoverPopupWindow extends PopupWindow {
    public CoverPopupWindow(Context context) {
        super(context);
        View view = new View(context);
        // ARGB color with alpha 0x66 out of 0xff, which is about 40% opaque black.
        view.setBackgroundColor(0x66000000);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Sets a non-null background drawable on the popup window.
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.PopupAnimation);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        getContentView().setOnClickListener(listener);
    }
}
