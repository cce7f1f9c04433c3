/*
 * Renders the date label rows of the schedule list. It claims ScheduleLabelData entries, inflates
 * home_schedule_listlabel and writes mLabelStr into its single text view.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdelegate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.base.mvps.recyclerview.AdapterDelegate;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.ScheduleLabelData;

import java.util.List;

public class DynamicScheduleLabelDelegate extends AdapterDelegate<List<Object>> {
    private static final String TAG = DynamicScheduleLabelDelegate.class.getSimpleName();
    private Context context;
    public DynamicScheduleLabelDelegate(Context context,int viewType){
        super(viewType);
        this.context = context;
    }

    @Override
    public boolean isForViewType(@NonNull List<Object> items, int position) {
        // Matches only ScheduleLabelData, so schedule items in the same list fall to their own
        // delegate.
        return items.get(position) instanceof ScheduleLabelData;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_schedule_listlabel, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<Object> items, int position,
            @NonNull RecyclerView.ViewHolder holder) {
        final Object data = items.get(position);
        // Both checks guard the casts. If either fails, the recycled row keeps whatever text it
        // showed before.
        if (holder instanceof ItemViewHolder && data instanceof ScheduleLabelData) {
            ((ItemViewHolder) holder).mLabelView.setText(((ScheduleLabelData) data).mLabelStr);
        }
    }

    /**
     * Holds the label text view, found once at creation, so binding only has to set text.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder{
        private TextView mLabelView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mLabelView = (TextView)itemView.findViewById(R.id.schedule_label_date);
        }
    }
}
