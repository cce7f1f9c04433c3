/*
 * Shows a row of text tabs and tracks which one is selected. onFinishInflate creates the
 * ActivityTabItemGroupLayout that holds the tabs, so setItems and setSelectedTab may only run
 * after inflation. setItems builds one TextView per item from its toString() and tags it with its
 * position. setSelectedTab restyles the old and new tab and asks the group to move its bar. Clicks
 * are only reported to the OnItemClickedListener with the tapped position and do not change the
 * selection here; the position getters give tab geometry to the scroll view.
 */
package com.netease.lbsservices.teacher.common.widget.labelView;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.lbsservices.teacher.application.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityTabLayout extends RelativeLayout implements View.OnClickListener {

    /**
     * Both sizes are equal, so a selected tab differs only by color and bold type; setTextSize
     * reads them as sp.
     */
    private final float TEXT_SIZE_N = 16f;

    private final float TEXT_SIZE_S = 16f;

    private int mCurrentIndex;

    private List<TextView> mTabItems = new ArrayList<>();

    private ActivityTabItemGroupLayout mTabItemGroup;

    private int mTextColorN;

    private int mTextColorS;

    public ActivityTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources res = getResources();
        mTextColorN = res.getColor(R.color.discory_tab_text_color_n);
        mTextColorS = res.getColor(R.color.discory_tab_text_color_s);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            // A disabled layout consumes every touch and passes none to the tabs, so no clicks
            // fire.
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTabItemGroup = (ActivityTabItemGroupLayout) LayoutInflater.from(getContext()).inflate(R.layout.home_labelview_group, this, false);
        addView(mTabItemGroup);
        // No tabs exist yet, so this call does nothing: 0 is not below a child count of 0.
        setSelectedTab(0, false);
    }

    public void setItems(List items) {
        mTabItems.clear();
        mTabItemGroup.removeAllViews();
        // Reset before setSelectedTab so the tab it deselects at mCurrentIndex exists in the new
        // list; an empty list selects nothing.
        mCurrentIndex = 0;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        Object item;
        final int size = items.size();
        final int lastIndex = size - 1;
        for (int i = 0; i <= lastIndex; i++) {
            TextView textView = (TextView) inflater.inflate(R.layout.home_labelview_tab_item, mTabItemGroup, false);
            item = items.get(i);
            textView.setText(item.toString());
            setSelectedState(textView, false);
            mTabItems.add(textView);
            textView.setTag(R.id.tag_position, i);
            textView.setOnClickListener(this);
            // The last tab loses its right margin so no gap trails the row.
            if (lastIndex == i) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
                params.rightMargin = 0;
            }
            mTabItemGroup.addView(textView);
        }
        setSelectedTab(mCurrentIndex, false);
    }

    public int getTabCount() {
        return mTabItems.size();
    }

    public void setSelectedTab(int index, boolean animate) {
        // Only the upper bound is checked, so callers must pass a non-negative index. Deselecting
        // first means reselecting the current tab leaves it selected.
        if (index < mTabItemGroup.getChildCount()) {
            setSelectedState(mTabItems.get(mCurrentIndex), false);
            TextView textView = mTabItems.get(index);
            setSelectedState(textView, true);
            mTabItemGroup.updateIndicator(index, animate);
            mCurrentIndex = index;
        }
    }

    public int getItemLeft(int index) {
        if (index >= 0 && index < mTabItemGroup.getChildCount()) {
            return mTabItemGroup.getChildAt(index).getLeft();
        } else {
            // -1 signals an index outside the tabs; ActivityTabScrollView checks for it.
            return -1;
        }

    }

    public int getItemRight(int index) {
        if (index >= 0 && index < mTabItemGroup.getChildCount()) {
            return mTabItemGroup.getChildAt(index).getRight();
        } else {
            return -1;
        }
    }

    public int getItemWidth(int index) {
        if (index >= 0 && index < mTabItemGroup.getChildCount()) {
            return mTabItemGroup.getChildAt(index).getMeasuredWidth();
        } else {
            // An out-of-range index reports width 0 rather than -1.
            return 0;
        }
    }

    public void setSelectedTab(int index) {
        setSelectedTab(index, true);
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    private void setSelectedState(TextView textView, boolean selected) {
        if (selected) {
            textView.setTextSize(TEXT_SIZE_S);
            textView.setTextColor(mTextColorS);
            // Fake bold is set on the paint along with the bold typeface, and both are cleared for
            // a normal tab.
            textView.getPaint().setFakeBoldText(true);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            textView.setTextSize(TEXT_SIZE_N);
            textView.setTextColor(mTextColorN);
            textView.getPaint().setFakeBoldText(false);
            textView.setTypeface(Typeface.DEFAULT);
        }
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickedListener != null) {
            mOnItemClickedListener.onItemClicked((Integer) v.getTag(R.id.tag_position));
        }
    }

    public interface OnItemClickedListener {
        public void onItemClicked(int index);
    }

    private OnItemClickedListener mOnItemClickedListener;

    public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener) {
        mOnItemClickedListener = onItemClickedListener;
    }
}
