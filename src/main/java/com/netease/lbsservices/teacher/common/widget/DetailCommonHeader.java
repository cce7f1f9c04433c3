/*
 * Builds the header as a LinearLayout holding a single TextView it creates itself; setTextContent
 * is the only way to change what it shows.
 */
package com.netease.lbsservices.teacher.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The header of a section of the course detail (course, teacher, outline): its title, centred.
 */
public class DetailCommonHeader extends LinearLayout {
    private final TextView mTitle;

    public DetailCommonHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Gravity on the layout centres the wrap-content title both ways within the header.
        setGravity(Gravity.CENTER);
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.parseColor("#333333"));
        // The size is in sp, so it follows the user's font scale.
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTextContent(String text) {
        mTitle.setText(text);
    }
}
