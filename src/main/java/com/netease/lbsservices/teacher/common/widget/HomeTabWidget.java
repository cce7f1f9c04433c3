/*
 * Builds a bottom bar of four tabs, each inflated from home_tab_item with its icon and label, and
 * keeps one index selected. A tap notifies the registered listener, then selects that tab and
 * swaps the icons so only the selected tab shows its selected drawable. selectShowIndex changes
 * the selection from code without notifying anyone. The first tab is selected at start.
 */
package com.netease.lbsservices.teacher.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.lbsservices.teacher.application.R;

/**
 * HOME TAB 底部tab WIDGET
 */
public class HomeTabWidget extends LinearLayout {
    /**
     * Receives the tapped index and its tab frame; it runs before the selection moves, so the bar
     * still shows the old tab at that moment.
     */
    public interface OnTabIndexSelect {
        void onTabItemClicked(int index, View v);
    }

    private OnTabIndexSelect mBarClickListener;

    private int mSelectIndex;
    /**
     * DEFAULT_DRAWABLES sets the tab count; DEFAULT_TEXT and SELECT_DRAWABLES must list the same
     * tabs in the same order.
     */
    private final int[] DEFAULT_DRAWABLES = {R.drawable.tab_home_normal, R.drawable.tab_schedule_normal,
            R.drawable.tab_message_normal, R.drawable.tab_person_normal};
    private final String[] DEFAULT_TEXT = {"附近好课", "上课", "消息", "我的"};

    private final int[] SELECT_DRAWABLES = {R.drawable.tab_home_selected, R.drawable.tab_schedule_selected,
            R.drawable.tab_message_selected, R.drawable.tab_person_selected};

    private DoubleClickFrameLayout[] mHomeActionViews = new DoubleClickFrameLayout[DEFAULT_DRAWABLES.length];
    private ImageView mImageViews[] = new ImageView[DEFAULT_DRAWABLES.length];
    private TextView mTextViews[] = new TextView[DEFAULT_DRAWABLES.length];

    /**
     * Only an XML constructor exists, so the bar must come from a layout, where onFinishInflate
     * adds the tabs.
     */
    public HomeTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        final LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        for (int i = 0; i < DEFAULT_DRAWABLES.length; i++) {
            // A per-iteration copy of i, so each click handler reports its own tab.
            final int index = i;
            // Inflated with attachToRoot false, so the item gets layout params from this bar; it
            // is then added by addView below.
            View view = layoutInflater.inflate(R.layout.home_tab_item, this, false);
            mHomeActionViews[i] = (DoubleClickFrameLayout) view.findViewById(R.id.tab_group);
            mHomeActionViews[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mBarClickListener != null) {
                        mBarClickListener.onTabItemClicked(index, mHomeActionViews[index]);
                    }
                    mSelectIndex = index;
                    refreshBarStatus();
                }
            });
            mImageViews[i] = (ImageView) view.findViewById(R.id.tab_img);
            mImageViews[i].setImageResource(DEFAULT_DRAWABLES[i]);
            mTextViews[i] = (TextView) view.findViewById(R.id.tab_txt);
            mTextViews[i].setText(DEFAULT_TEXT[i]);
            addView(view);
        }
        refreshBarStatus();
    }

    private void refreshBarStatus() {
        for (int i = 0; i < DEFAULT_DRAWABLES.length; i++) {
            // Only icons change here; labels are never restyled. An index outside 0 to 3 leaves
            // every tab on its default icon.
            if (i == mSelectIndex) {
                mImageViews[i].setImageResource(SELECT_DRAWABLES[i]);
            } else {
                mImageViews[i].setImageResource(DEFAULT_DRAWABLES[i]);
            }
        }
    }

    /**
     * Selects a tab without calling the listener.
     */
    public void selectShowIndex(int index) {
        mSelectIndex = index;
        refreshBarStatus();
    }

    public void setOnBarClickListener(OnTabIndexSelect barClickListener) {
        this.mBarClickListener = barClickListener;
    }
}
