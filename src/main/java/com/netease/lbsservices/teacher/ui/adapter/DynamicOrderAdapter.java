/*
 * Shows orders through one delegate with id 0 over a list that may mix OrderItem entries with
 * other objects. updateOrderStatus marks matching orders as cancelled in place and hands them
 * back.
 */
package com.netease.lbsservices.teacher.ui.adapter;

import android.app.Activity;

import com.netease.lbsservices.teacher.common.base.mvps.recyclerview.AbsRecyclerViewAdapter;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.OrderItem;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.OrderStatus;
import com.netease.lbsservices.teacher.ui.adapter.adapterdelegate.DynamicOrderItemDelegate;

import java.util.ArrayList;
import java.util.List;

public class DynamicOrderAdapter extends AbsRecyclerViewAdapter {
    private Activity mContext;

    public DynamicOrderAdapter(Activity context, List<Object> itemList) {
        mContext = context;
        mDelegatesManager.addDelegate(new DynamicOrderItemDelegate(mContext, 0));
        if (itemList != null) {
            mItems = itemList;
        }
    }

    /**
     * Sets orderStatus to 3 on every OrderItem whose hashId equals the argument, and returns those
     * items. A null hashId field throws.
     */
    public List<OrderItem> updateOrderStatus(String hashId) {
        // A null mItems gives an empty result. Non-OrderItem entries are skipped, and every match
        // is changed, not only the first.
        List<OrderItem> lists = new ArrayList<>();
        if (mItems != null)
            for (int i = 0, size = mItems.size(); i < size; i++) {
                Object object = mItems.get(i);
                if (object instanceof OrderItem) {
                    OrderItem item = (OrderItem) object;
                    if (item.hashId.equals(hashId)) {
                        item.orderStatus = OrderStatus.CANCELLED.getValue();
                        lists.add(item);
                    }
                }
            }

        // The returned items are the same objects held in mItems, so the new status is already in
        // the adapter's data. This method does not call any notify method itself.
        return lists;
    }
}
