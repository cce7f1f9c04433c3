/*
 * Renders a HomeFilterItemData item as a title text above a four-column grid of sub-labels. The
 * grid is filled by a FilterSubLabelAdapter built from the same item. onBindViewHolder checks both
 * types, then fills the views with bindViewData and calls bindListener afterwards.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdelegate;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.base.mvps.recyclerview.AdapterDelegate;
import com.netease.lbsservices.teacher.ui.adapter.FilterSubLabelAdapter;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.HomeFilterItemData;

import java.util.List;

public class DynamicHomeFilterDelegate extends AdapterDelegate<List<Object>> {
    private static final String TAG = DynamicHomeFilterDelegate.class.getSimpleName();
    private Activity mContext;

    public DynamicHomeFilterDelegate(Activity context, int viewType) {
        super(viewType);
        mContext = context;
    }

    @Override
    public boolean isForViewType(@NonNull List<Object> items, int position) {
        // Picks this delegate for any position whose item is a HomeFilterItemData.
        return items.get(position) instanceof HomeFilterItemData;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_filter_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        Object data = items.get(position);
        // Returns without touching the views on a holder or item type mismatch, so the casts below
        // cannot fail.
        if (!(holder instanceof ItemViewHolder && data instanceof HomeFilterItemData)) {
            return;
        }
        //给view赋值
        bindViewData((ItemViewHolder) holder, (HomeFilterItemData) data);
        //bind监听
        bindListener((ItemViewHolder) holder, (HomeFilterItemData) data);
    }

    /**
     * Has an empty body, so binding adds no listeners here.
     */
    private void bindListener(ItemViewHolder holder, HomeFilterItemData data) {
    }

    private void bindViewData(ItemViewHolder holder, HomeFilterItemData data) {
        holder.mFilterType.setText(data.filterType);
        // The column count is fixed at 4, so for example six sub-labels lay out as one row of four
        // and one row of two.
        holder.mGridView.setNumColumns(4);
        // A new adapter is built on every bind, so a recycled holder shows the current item's
        // labels and not the ones it showed before.
        holder.mGridView.setAdapter(new FilterSubLabelAdapter(mContext, data));
    }

    /**
     * Caches the title text and the sub-label grid found in home_filter_item.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView mFilterType;
        private GridView mGridView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mFilterType = itemView.findViewById(R.id.filter_type);
            mGridView = itemView.findViewById(R.id.filter_grid);
        }
    }
}
