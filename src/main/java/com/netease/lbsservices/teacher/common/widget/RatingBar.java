/*
 * Adds five star-glyph TextViews in the constructor, all unlit; setStar recolours them in place,
 * taking the children by index as the stars.
 */
package com.netease.lbsservices.teacher.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Five stars in a row; setStar lights as many as the rating, rounded to a whole star.
 */
public class RatingBar extends LinearLayout {

    private static final int STAR_COUNT = 5;
    private static final int STAR_ON = 0xFFFFB400;
    private static final int STAR_OFF = 0xFFDDDDDD;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            TextView star = new TextView(context);
            star.setText("\u2605");
            star.setTextSize(14);
            star.setTextColor(STAR_OFF);
            addView(star);
        }
    }

    public void setStar(float star) {
        // Math.round rounds halves up: 3.5 lights 4 stars and 3.4 lights 3; a rating of 7 lights
        // all five, and a negative one lights none.
        int lit = Math.round(star);
        for (int i = 0; i < STAR_COUNT; i++) {
            ((TextView) getChildAt(i)).setTextColor(i < lit ? STAR_ON : STAR_OFF);
        }
    }
}
