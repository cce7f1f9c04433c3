/*
 * Builds one TextView per entry in TITLES in a horizontal row, each with a click listener that
 * reports its index unless the widget is locked. Highlighting is separate: selectShowIndex colours
 * the chosen title, and a tap does not call it, so the listener or some other caller has to.
 */
package com.netease.lbsservices.teacher.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.helper.util.DisplayUtil;

/**
 * The section bar of the course detail: course, teacher and outline. A tap tells the listener the
 * section's index; lockedClickView turns the taps off.
 */
public class NaviTitleWidget extends LinearLayout {
    private static final String[] TITLES = {"课程介绍", "教师介绍", "课程大纲"};

    private final TextView[] mTitleViews = new TextView[TITLES.length];
    private OnNavIndexSelect mListener;
    private boolean mLocked;

    public NaviTitleWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < TITLES.length; i++) {
            // Copy of the loop index for the click listener to capture.
            final int index = i;
            TextView title = new TextView(context);
            title.setText(TITLES[i]);
            title.setGravity(Gravity.CENTER);
            title.setPadding(0, DisplayUtil.dip2px(context, 12), 0, DisplayUtil.dip2px(context, 12));
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mLocked && mListener != null) {
                        mListener.onNavItemClicked(index, v);
                    }
                }
            });
            mTitleViews[i] = title;
            // Zero width with weight 1 splits the row's width equally among the titles.
            addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        selectShowIndex(0);
    }

    public void setOnNavClickListener(OnNavIndexSelect listener) {
        mListener = listener;
    }

    public void selectShowIndex(int index) {
        for (int i = 0; i < mTitleViews.length; i++) {
            // An index outside the array, such as -1, leaves every title in the normal colour.
            mTitleViews[i].setTextColor(getResources().getColor(i == index ? R.color.hlhk_logo_color : R.color.text_color_important));
        }
    }

    /**
     * Nothing in this class clears the lock, so taps stay off for the rest of the view's life.
     */
    public void lockedClickView() {
        mLocked = true;
    }

    public interface OnNavIndexSelect {
        void onNavItemClicked(int index, View view);
    }
}
