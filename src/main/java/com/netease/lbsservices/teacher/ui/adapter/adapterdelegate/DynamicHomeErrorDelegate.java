/*
 * Shows an error placeholder row for ErrorData items and, on each bind, stretches its container to
 * fill the screen height that the status bar and a 289 dp block leave free.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdelegate;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.base.mvps.recyclerview.AdapterDelegate;
import com.netease.lbsservices.teacher.helper.util.DisplayUtil;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.ErrorData;

import java.util.List;

import braralix.plugin.base.util.ScreenUtil;

public class DynamicHomeErrorDelegate extends AdapterDelegate<List<Object>> {
    private static final String TAG = DynamicHomeErrorDelegate.class.getSimpleName();
    private Context mContext;

    public DynamicHomeErrorDelegate(Activity context, int viewType) {
        super(viewType);
        mContext = context;
    }

    @Override
    public boolean isForViewType(@NonNull List<Object> items, int position) {
        // Picks this delegate for any position whose item is an ErrorData.
        return items.get(position) instanceof ErrorData;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_main_error, parent, false);
        return new ErrorHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        // The height comes from ScreenUtil's screen and status bar values at bind time. For
        // example, a 1920 px screen with a 72 px status bar, where dip2px turns 289 dp into 867
        // px, gives 1920 - 72 - 867 = 981 px. The width always matches the parent.
        if (holder instanceof ErrorHolder) {
            // The error view fills the screen height left below the status bar and the fixed header
            ((ErrorHolder) holder).container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.screenHeight - ScreenUtil.statusbarheight - DisplayUtil.dip2px(mContext, 289)));
        }
    }

    /**
     * Holds only the home_error_view container whose layout params are replaced on bind.
     */
    public class ErrorHolder extends RecyclerView.ViewHolder {
        private View container;

        public ErrorHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.home_error_view);
        }
    }
}
