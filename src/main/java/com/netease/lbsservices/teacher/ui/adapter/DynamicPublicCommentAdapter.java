/*
 * Backs a detail-style RecyclerView with three delegates, ids 0 to 2, one of them the same banner
 * delegate the course detail adapter uses.
 */
package com.netease.lbsservices.teacher.ui.adapter;

import android.app.Activity;

import com.netease.lbsservices.teacher.common.base.mvps.recyclerview.AbsRecyclerViewAdapter;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.DetailBase;
import com.netease.lbsservices.teacher.ui.adapter.adapterdelegate.DynamicDetailBannerDelegate;
import com.netease.lbsservices.teacher.ui.adapter.adapterdelegate.DynamicDpDetailInfoDelegate;
import com.netease.lbsservices.teacher.ui.adapter.adapterdelegate.DynamicDpImageDelegate;

import java.util.List;

public class DynamicPublicCommentAdapter extends AbsRecyclerViewAdapter {
    private Activity mContext;

    public DynamicPublicCommentAdapter(Activity context, List<Object> itemList) {
        mContext = context;
        mDelegatesManager.addDelegate(new DynamicDetailBannerDelegate(context, 0));
        mDelegatesManager.addDelegate(new DynamicDpDetailInfoDelegate(context, 1));
        mDelegatesManager.addDelegate(new DynamicDpImageDelegate(context, 2));

        if (itemList != null) {
            mItems = itemList;
        }
    }

    /**
     * Sums viewHeight of DetailBase entries from 0 through position inclusive. It gives 0 when
     * position is at or past the size, below 0, or when mItems is null. Example: heights 80 and 40
     * with position 1 give 120.
     */
    public int computerHeightFront(int position) {
        int totalHeight = 0;
        if (mItems != null) {
            int size = mItems.size();
            if (position < size) {
                for (int i = 0; i <= position; i++) {
                    if (mItems.get(i) instanceof DetailBase) {
                        totalHeight += (((DetailBase) mItems.get(i)).viewHeight);
                    }
                }
            }
        }
        return totalHeight;
    }
}
