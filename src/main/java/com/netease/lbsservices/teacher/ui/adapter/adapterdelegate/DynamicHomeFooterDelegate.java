/*
 * Shows a footer row for FooterData items. Tapping anywhere on the row logs a "home_question"
 * click and opens an in-app web view, whose URL and title are read from string resources through
 * the stored activity.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdelegate;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.base.mvps.recyclerview.AdapterDelegate;
import com.netease.lbsservices.teacher.helper.util.IntentUtils;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.FooterData;

import java.util.List;

import user.common.hubble.UserBehavior;

public class DynamicHomeFooterDelegate extends AdapterDelegate<List<Object>> {
    private static final String TAG = DynamicHomeFooterDelegate.class.getSimpleName();
    private Activity context;

    public DynamicHomeFooterDelegate(Activity context, int viewType) {
        super(viewType);
        this.context = context;
    }

    @Override
    public boolean isForViewType(@NonNull List<Object> items, int position) {
        // Picks this delegate for any position whose item is a FooterData.
        return items.get(position) instanceof FooterData;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_main_footer, parent, false);
        return new FooterHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        Object data = items.get(position);
        // The listener is set on every bind, replacing whatever listener the recycled itemView
        // had. On a type mismatch the row keeps its old listener.
        if (data instanceof FooterData && holder instanceof FooterHolder) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserBehavior.doClickAction("home_question", null);
                    // The feedback URL and title are looked up when the tap happens, so they
                    // follow the activity's current resources.
                    IntentUtils.startInnerWebViewWithTitle(context, context.getResources().getString(R.string.hlhk_feedback_url), context.getResources().getString(R.string.hlhk_feedback_title));
                }
            });
        }
    }


    /**
     * Keeps no view references, because the listener goes on itemView itself.
     */
    public class FooterHolder extends RecyclerView.ViewHolder {
        public FooterHolder(View itemView) {
            super(itemView);
        }
    }
}
