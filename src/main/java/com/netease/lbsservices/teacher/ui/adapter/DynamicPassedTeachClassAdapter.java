/*
 * Shows entries through two delegates, ids 0 and 1, which draw header and item rows from one mixed
 * list. A null list keeps the inherited mItems; otherwise the caller's list itself is held.
 */
package com.netease.lbsservices.teacher.ui.adapter;

import android.app.Activity;

import com.netease.lbsservices.teacher.common.base.mvps.recyclerview.AbsRecyclerViewAdapter;
import com.netease.lbsservices.teacher.ui.adapter.adapterdelegate.DynamicPassedTeachClassHeaderDelegate;
import com.netease.lbsservices.teacher.ui.adapter.adapterdelegate.DynamicPassedTeachClassItemDelegate;

import java.util.List;

public class DynamicPassedTeachClassAdapter extends AbsRecyclerViewAdapter {
    private Activity mContext;

    public DynamicPassedTeachClassAdapter(Activity context, List<Object> itemList) {
        mContext = context;
        mDelegatesManager.addDelegate(new DynamicPassedTeachClassHeaderDelegate(mContext, 0));
        mDelegatesManager.addDelegate(new DynamicPassedTeachClassItemDelegate(mContext, 1));

        if (itemList != null) {
            mItems = itemList;
        }

    }
}
