/*
 * Shows the home filter list through a single delegate with id 0. A null item list leaves the
 * inherited mItems in place; otherwise the caller's list is held as is.
 */
package com.netease.lbsservices.teacher.ui.adapter;

import android.app.Activity;

import com.netease.lbsservices.teacher.common.base.mvps.recyclerview.AbsRecyclerViewAdapter;
import com.netease.lbsservices.teacher.ui.adapter.adapterdelegate.DynamicHomeFilterDelegate;

import java.util.List;

public class DynamicHomeFilterAdapter extends AbsRecyclerViewAdapter {
    private Activity mContext;

    public DynamicHomeFilterAdapter(Activity context, List<Object> itemList) {
        mContext = context;
        mDelegatesManager.addDelegate(new DynamicHomeFilterDelegate(mContext, 0));

        if (itemList != null) {
            mItems = itemList;
        }
    }
}
