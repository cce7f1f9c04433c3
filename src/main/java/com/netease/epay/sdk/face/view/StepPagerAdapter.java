/*
 * A pager adapter with one centred text page per motion code, in the given order, naming the
 * motion to perform.
 */
package com.netease.epay.sdk.face.view;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 每页一个动作的提示，顺序同检测的动作序列
 */
public class StepPagerAdapter extends PagerAdapter {
    private static final String[] MOTION_NAMES = {"眨眨眼", "张张嘴", "摇摇头", "点点头"};
    /**
     * Motion codes 0 to 3 in display order; the page count equals the array's length.
     */
    private final int[] sequences;

    public StepPagerAdapter(int[] sequences) {
        this.sequences = sequences;
    }

    @Override
    public int getCount() {
        return sequences.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's TextView also serves as its key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TextView page = new TextView(container.getContext());
        int motion = sequences[position];
        // A code outside 0 to 3 shows a blank page.
        page.setText(motion >= 0 && motion < MOTION_NAMES.length ? MOTION_NAMES[motion] : "");
        page.setTextSize(22);
        page.setTextColor(Color.parseColor("#333333"));
        page.setGravity(Gravity.CENTER);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page created in instantiateItem.
        container.removeView((View) object);
    }
}
