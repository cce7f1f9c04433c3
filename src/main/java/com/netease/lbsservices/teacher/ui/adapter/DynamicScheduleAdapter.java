/*
 * Shows schedule entries through two delegates, ids 0 and 1, over one list that mixes item and
 * label rows. The caller's list is held when it is non-null.
 */
package com.netease.lbsservices.teacher.ui.adapter;

import android.app.Activity;

import com.netease.lbsservices.teacher.common.base.mvps.recyclerview.AbsRecyclerViewAdapter;
import com.netease.lbsservices.teacher.ui.adapter.adapterdelegate.DynamicScheduleItemDelegate;
import com.netease.lbsservices.teacher.ui.adapter.adapterdelegate.DynamicScheduleLabelDelegate;

import java.util.List;

/**
 * 课程表，未上课adapter
 */
public class DynamicScheduleAdapter extends AbsRecyclerViewAdapter {
    private Activity mContext;

    public DynamicScheduleAdapter(Activity context, List<Object> itemList, int pageIndex) {
        mContext = context;
        mDelegatesManager.addDelegate(new DynamicScheduleItemDelegate(mContext, 0));
        mDelegatesManager.addDelegate(new DynamicScheduleLabelDelegate(mContext, 1));

        if (itemList != null) {
            mItems = itemList;
        }

    }

}
