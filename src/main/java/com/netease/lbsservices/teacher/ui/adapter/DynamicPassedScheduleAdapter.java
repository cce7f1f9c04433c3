/*
 * Lists entries through one delegate with id 0. It takes any Context rather than an Activity, and
 * it holds the caller's list when that list is non-null.
 */
package com.netease.lbsservices.teacher.ui.adapter;

import android.content.Context;

import com.netease.lbsservices.teacher.common.base.mvps.recyclerview.AbsRecyclerViewAdapter;
import com.netease.lbsservices.teacher.ui.adapter.adapterdelegate.DynamicPassedScheduleDelegate;

import java.util.List;

/**
 * 已上课程
 */
public class DynamicPassedScheduleAdapter extends AbsRecyclerViewAdapter {
    private Context mContext;

    public DynamicPassedScheduleAdapter(Context context, List<Object> itemList) {

        mContext = context;
        mDelegatesManager.addDelegate(new DynamicPassedScheduleDelegate(mContext, 0));

        if (itemList != null) {
            mItems = itemList;
        }
    }
}
