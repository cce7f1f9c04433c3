/*
 * Turns each DetailNaviData entry of a RecyclerView list into a navigation title row. Binding
 * resets the widget to its first tab, posts every tab click to the default EventBus as a
 * NaviItemEvent, and locks the widget when the data is marked locked. Once layout runs, the row
 * height is written back into the data. The delegate keeps the last bound widget so that
 * downGradeDelivery, from INaviChange, can lock it later without a rebind.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdelegate;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.base.mvps.recyclerview.AdapterDelegate;
import com.netease.lbsservices.teacher.common.widget.NaviTitleWidget;
import com.netease.lbsservices.teacher.ui.adapter.adapterInterface.INaviChange;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.DetailNaviData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.NaviItemEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DynamicDetailNaviDelegate extends AdapterDelegate<List<Object>> implements INaviChange {
    private static final String TAG = DynamicDetailNaviDelegate.class.getSimpleName();

    private Activity mContext = null;
    /**
     * Points at the widget of whichever row was bound most recently. It is null until the first
     * bind, and each later bind replaces it, so downGradeDelivery only ever reaches that one
     * widget.
     */
    private NaviTitleWidget mDetailNaviItem;

    public DynamicDetailNaviDelegate(Activity context, int viewType) {
        super(viewType);
        mContext = context;
    }

    @Override
    public boolean isForViewType(@NonNull List<Object> items, int position) {
        return items.get(position) instanceof DetailNaviData;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new NaviViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.detail_main_navi, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final List<Object> items, final int position,
                                 @NonNull final RecyclerView.ViewHolder holder) {
        // Both checks return without touching the holder, so a mismatched item or holder type
        // leaves the row exactly as it was.
        if(!(items.get(position) instanceof DetailNaviData)) {
            return;
        }

        if(!(holder instanceof NaviViewHolder)) {
            return;
        }

        mDetailNaviItem = ((NaviViewHolder)holder).detailNaviItem;
        // Selection is reset on every bind, so a recycled or rebound row always starts at index 0
        // rather than keeping the last pick.
        mDetailNaviItem.selectShowIndex(0);
        mDetailNaviItem.setOnNavClickListener(new NaviTitleWidget.OnNavIndexSelect() {
            @Override
            public void onNavItemClicked(int index, View view) {
                // The click is not handled here; it is published so that any EventBus subscriber
                // for NaviItemEvent receives the tab index and the clicked view.
                EventBus.getDefault().post(new NaviItemEvent(index, view));
            }
        });
        if(((DetailNaviData) items.get(position)).isLocked) {
            mDetailNaviItem.lockedClickView();
        }
        final DetailNaviData naviData = (DetailNaviData) items.get(position);
        // A listener is added on every bind and removes itself after its first layout pass; it
        // writes the row height back into the data item bound here once layout has run.
        holder.itemView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                holder.itemView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                naviData.viewHeight = holder.itemView.getHeight();
            }
        });
    }

    @Override
    public void downGradeDelivery() {
        // The widget is null until the first bind, so calling this before any row is bound does
        // nothing.
        if(mDetailNaviItem != null) {
            mDetailNaviItem.lockedClickView();
        }
    }

    public class NaviViewHolder extends RecyclerView.ViewHolder {
        public NaviTitleWidget detailNaviItem;

        public NaviViewHolder(View itemView) {
            super(itemView);
            detailNaviItem = (NaviTitleWidget) itemView.findViewById(R.id.detail_item_navi);
        }
    }
}
