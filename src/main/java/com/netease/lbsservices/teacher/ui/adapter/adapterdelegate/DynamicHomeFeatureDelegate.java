/*
 * Inflates the home_feature_banner layout for FeatureData items. Binding sets no data, so the row
 * shows only what the layout itself defines.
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
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.FeatureData;

import java.util.List;

public class DynamicHomeFeatureDelegate extends AdapterDelegate<List<Object>> {
    private static final String TAG = DynamicHomeFeatureDelegate.class.getSimpleName();
    private Context context;

    public DynamicHomeFeatureDelegate(Activity context, int viewType) {
        super(viewType);
        this.context = context;
    }

    @Override
    public boolean isForViewType(@NonNull List<Object> items, int position) {
        // Picks this delegate for any position whose item is a FeatureData.
        return items.get(position) instanceof FeatureData;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {

        // The inflated layout is the whole content of the row, because onBindViewHolder below
        // leaves the view as inflated.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_feature_banner, parent, false);
        return new FeatureHolder(view);
    }

    /**
     * Has no body: a recycled holder is shown exactly as it was inflated.
     */
    @Override
    public void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder) {


    }


    /**
     * Keeps no view references, since nothing in the row is changed after inflation.
     */
    public class FeatureHolder extends RecyclerView.ViewHolder {
        public FeatureHolder(View itemView) {
            super(itemView);
        }
    }
}
