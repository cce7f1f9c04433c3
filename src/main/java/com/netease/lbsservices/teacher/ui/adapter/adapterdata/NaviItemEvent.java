/*
 * Event pairing a navigation index with a tab View, both set at construction.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

import android.view.View;

public class NaviItemEvent {
    public int mIndex;
    public View mTabView;

    public NaviItemEvent(int index, View view) {
        mIndex = index;
        mTabView = view;
    }
}
