/*
 * Keeps its own selected flag and applies a matching background and text colour; a click flips the
 * flag through setIsSelected and then tells the listener.
 */
package com.netease.lbsservices.teacher.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.netease.lbsservices.teacher.application.R;

/**
 * A label that a tap selects or deselects; the listener hears each change made by a tap.
 */
public class SelectLabelView extends TextView {
    private boolean mIsSelected;
    private OnSelectListener mListener;

    public SelectLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Applies the unselected look at creation, replacing any background from the layout
        // attributes.
        setIsSelected(false);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state changes before the callback, so the listener receives the new value.
                setIsSelected(!mIsSelected);
                if (mListener != null) {
                    mListener.onSelect(SelectLabelView.this, mIsSelected);
                }
            }
        });
    }

    /**
     * Called directly, it changes the look without notifying the listener.
     */
    public void setIsSelected(boolean selected) {
        mIsSelected = selected;
        setBackgroundResource(selected ? R.drawable.uc_grade_select : R.drawable.uc_grade_default);
        setTextColor(getResources().getColor(selected ? R.color.hlhk_color_gradle_font_select : R.color.hlhk_color_gradle_font_default));
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mListener = listener;
    }

    public interface OnSelectListener {
        void onSelect(SelectLabelView label, boolean isSelected);
    }
}
