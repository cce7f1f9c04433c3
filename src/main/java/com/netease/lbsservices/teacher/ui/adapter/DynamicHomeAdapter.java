/*
 * Backs the home page RecyclerView, registering nine delegates with ids 0 to 8 that draw entries
 * from one mixed item list. Its queries find the first LabelBean, report whether list items are
 * present while no footer is, and report whether the list ends on a label.
 */
package com.netease.lbsservices.teacher.ui.adapter;

import android.app.Activity;

import com.netease.lbsservices.teacher.common.base.mvps.recyclerview.AbsRecyclerViewAdapter;
import com.netease.lbsservices.teacher.helper.present.entity.label.LabelBean;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.FooterData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.HomeItemData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdelegate.DynamicHomeBannerDelegate;
import com.netease.lbsservices.teacher.ui.adapter.adapterdelegate.DynamicHomeErrorDelegate;
import com.netease.lbsservices.teacher.ui.adapter.adapterdelegate.DynamicHomeFeatureDelegate;
import com.netease.lbsservices.teacher.ui.adapter.adapterdelegate.DynamicHomeFooterDelegate;
import com.netease.lbsservices.teacher.ui.adapter.adapterdelegate.DynamicHomeHorizontalDelegate;
import com.netease.lbsservices.teacher.ui.adapter.adapterdelegate.DynamicHomeItemDelegate;
import com.netease.lbsservices.teacher.ui.adapter.adapterdelegate.DynamicHomeLabelDelegate;
import com.netease.lbsservices.teacher.ui.adapter.adapterdelegate.DynamicHomeOpenClassDelegate;
import com.netease.lbsservices.teacher.ui.adapter.adapterdelegate.DynamicHomeTitleBarDelegate;

import java.util.List;

public class DynamicHomeAdapter extends AbsRecyclerViewAdapter {
    private Activity mContext;

    public DynamicHomeAdapter(Activity context, List<Object> itemList) {
        mContext = context;
        mDelegatesManager.addDelegate(new DynamicHomeTitleBarDelegate(context, 0));
        mDelegatesManager.addDelegate(new DynamicHomeBannerDelegate(context, 1));
        mDelegatesManager.addDelegate(new DynamicHomeLabelDelegate(context, 2));
        mDelegatesManager.addDelegate(new DynamicHomeItemDelegate(context, 3));
        mDelegatesManager.addDelegate(new DynamicHomeFooterDelegate(context, 4));
        mDelegatesManager.addDelegate(new DynamicHomeErrorDelegate(context, 5));
        mDelegatesManager.addDelegate(new DynamicHomeFeatureDelegate(context, 6));
        mDelegatesManager.addDelegate(new DynamicHomeOpenClassDelegate(context, 7));
        mDelegatesManager.addDelegate(new DynamicHomeHorizontalDelegate(context, 8));
        // A null list keeps the inherited mItems; otherwise the caller's list object itself is
        // held, so later changes to it show here.
        if (itemList != null) {
            mItems = itemList;
        }
    }

    /**
     * Returns the index of the first LabelBean, or -1 when there is none or mItems is null.
     */
    public int findLabelViewPosition() {
        if (mItems != null) {
            int size = mItems.size();

            for (int i = 0; i < size; i++) {
                if (mItems.get(i) instanceof LabelBean) {
                    return i;
                }

            }
        }
        return -1;
    }
    /**
     * Returns true only when at least one HomeItemData is present and no FooterData is; the whole
     * list is scanned. Example: [label, item] gives true, [label, item, footer] gives false, and
     * an empty list gives false.
     */
    public boolean hasListItemData(){
        boolean hasListItem = false;
        boolean hasFooterItem = false;
        if(mItems != null){
            int size = mItems.size();
            for (int i = 0; i < size; i++) {
                if (mItems.get(i) instanceof HomeItemData){
                    hasListItem = true;
                }

                if (mItems.get(i) instanceof FooterData){
                    hasFooterItem = true;
                }
            }
        }

        return hasListItem && !hasFooterItem;
    }

    /**
     * Returns false only when the last entry is a LabelBean; an empty or null list returns true.
     */
    public boolean hasLabelNext(){
        boolean retFlag = true;
        if(mItems != null){
            int size = mItems.size();
            if (size > 0 && mItems.get(size - 1) instanceof LabelBean){
                retFlag = false;
            }
        }
        return retFlag;
    }
}
