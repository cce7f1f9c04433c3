/*
 * Event pairing an item index with a horizontal scroll offset, both set at construction.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

public class ItemRefresh {
    public int mIndex;
    public int mScrollX;

    public ItemRefresh(int index, int scrollX) {
        mIndex = index;
        mScrollX = scrollX;
    }

}
