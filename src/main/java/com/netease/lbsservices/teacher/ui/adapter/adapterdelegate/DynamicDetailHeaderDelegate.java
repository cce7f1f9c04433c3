/*
 * Binds title-label rows of the detail list: it claims DetailLabelData items, inflates a layout
 * holding a DetailCommonHeader, sets the header's text from titleText and stores a fixed row
 * height on the data object.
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
import com.netease.lbsservices.teacher.common.widget.DetailCommonHeader;
import com.netease.lbsservices.teacher.helper.util.DisplayUtil;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.DetailLabelData;

import java.util.List;

public class DynamicDetailHeaderDelegate extends AdapterDelegate<List<Object>> {
    private static final String TAG = DynamicDetailHeaderDelegate.class.getSimpleName();

    /**
     * Held as an Activity here but used only to convert dp to pixels.
     */
    private Activity mContext;

    public DynamicDetailHeaderDelegate(Activity context, int viewType) {
        super(viewType);
        mContext = context;
    }

    @Override
    public boolean isForViewType(@NonNull List<Object> items, int position) {
        return items.get(position) instanceof DetailLabelData;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new LabelViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_main_title_label, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        final Object data = items.get(position);
        if (!(data instanceof DetailLabelData)) {
            return;
        }
        // Height is fixed at 110dp in pixels, e.g. 220 px at density 2.0, and is written on every
        // bind rather than measured, so it does not follow changes to the layout's real height.
        if (holder instanceof LabelViewHolder) {

            ((LabelViewHolder) holder).commonHeader.setTextContent(((DetailLabelData) data).titleText);
            ((DetailLabelData) data).viewHeight = DisplayUtil.dip2px(mContext, 110);
        }

    }

    public class LabelViewHolder extends RecyclerView.ViewHolder {

        private DetailCommonHeader commonHeader;

        public LabelViewHolder(View itemView) {
            super(itemView);
            commonHeader = (DetailCommonHeader) itemView.findViewById(R.id.detail_common_title);
        }
    }
}
