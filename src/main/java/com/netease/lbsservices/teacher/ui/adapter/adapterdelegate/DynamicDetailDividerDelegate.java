/*
 * Binds divider rows of the detail list: it claims DetailDividerData items, inflates an empty
 * divider layout and stores a fixed height on the data object instead of measuring the view.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdelegate;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.base.mvps.recyclerview.AdapterDelegate;
import com.netease.lbsservices.teacher.helper.util.DisplayUtil;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.DetailDividerData;

import java.util.List;

public class DynamicDetailDividerDelegate extends AdapterDelegate<List<Object>> {
    private static final String TAG = DynamicDetailDividerDelegate.class.getSimpleName();

    private Context mContext;

    public DynamicDetailDividerDelegate(Activity context, int viewType) {
        super(viewType);
        mContext = context;
    }

    @Override
    public boolean isForViewType(@NonNull List<Object> items, int position) {
        return items.get(position) instanceof DetailDividerData;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new DividerViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_main_divider, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        final Object data = items.get(position);
        if (!(data instanceof DetailDividerData)) {
            return;
        }
        // The height is fixed at 12dp converted to pixels for this device, e.g. 24 px at a density
        // of 2.0, and is written on every bind, unlike the banner row, which measures itself after
        // layout.
        if (holder instanceof DividerViewHolder) {

            ((DetailDividerData) data).viewHeight = DisplayUtil.dip2px(mContext, 12);
        }

    }

    /**
     * No views are looked up; the holder only wraps the inflated divider layout.
     */
    public class DividerViewHolder extends RecyclerView.ViewHolder {

        public DividerViewHolder(View itemView) {
            super(itemView);
        }
    }
}
