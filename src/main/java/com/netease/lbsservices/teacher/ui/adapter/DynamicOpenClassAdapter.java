/*
 * Shows open class pages through a single delegate with id 0. A null item list keeps the inherited
 * mItems; otherwise the adapter holds the caller's list itself.
 */
package com.netease.lbsservices.teacher.ui.adapter;

import android.app.Activity;

import com.netease.lbsservices.teacher.common.base.mvps.recyclerview.AbsRecyclerViewAdapter;
import com.netease.lbsservices.teacher.ui.adapter.adapterdelegate.DynamicOpenClassPageDelegate;

import java.util.List;

public class DynamicOpenClassAdapter extends AbsRecyclerViewAdapter {
    private Activity mContext;

    public DynamicOpenClassAdapter(Activity context, List<Object> itemList) {
        mContext = context;
        mDelegatesManager.addDelegate(new DynamicOpenClassPageDelegate(mContext, 0));
        if (itemList != null) {
            mItems = itemList;
        }
    }

}
