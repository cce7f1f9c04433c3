/*
 * Binds DetailItemTxtData entries to a DetailIntroItem row that shows a title and a description,
 * and logs an exposure event on each bind. The first time an item is bound, the widget is asked
 * for the height it needs at a width derived from the screen. That height is stored in the data,
 * so later binds skip the measurement.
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
import com.netease.lbsservices.teacher.common.widget.view.DetailIntroItem;
import com.netease.lbsservices.teacher.helper.util.DisplayUtil;
import com.netease.lbsservices.teacher.helper.util.ScreenUtil;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.DetailItemTxtData;

import java.util.List;

import user.common.hubble.UserBehavior;

public class DynamicDetailTxtDelegate extends AdapterDelegate<List<Object>> {
    private static final String TAG = DynamicDetailTxtDelegate.class.getSimpleName();

    private Activity context = null;

    public DynamicDetailTxtDelegate(Activity c, int ViewType) {
        super(ViewType);
        context = c;

    }

    @Override
    public boolean isForViewType(@NonNull List<Object> items, int position) {
        return items.get(position) instanceof DetailItemTxtData;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new IntroViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.detail_main_txt_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<Object> items, int position,
                                 @NonNull RecyclerView.ViewHolder holder) {
        Object object = items.get(position);
        // Anything other than a matching holder and data pair is skipped, and in that case no
        // exposure event is logged either.
        if(!(holder instanceof IntroViewHolder && object instanceof DetailItemTxtData)) {
            return;
        }
        bindViewData(position, (IntroViewHolder) holder, (DetailItemTxtData) object);
        // Logged on every bind, so a row scrolled back into view is counted again.
        UserBehavior.doExposeAction("detail_teacher", null);
    }

    private void bindViewData(int position, final IntroViewHolder holder, DetailItemTxtData data) {
        holder.mDetailTxtItem.setMainTextContent(data.title);
        holder.mDetailTxtItem.setSubTextContent(data.description);
        // Zero means the item has not been measured yet. Once set, the height is cached in the
        // item and not recomputed here, even if the text changes.
        if(data.viewHeight == 0){
            // The width is the screen width minus 44dp. For example, on a 1080px screen where 44dp
            // converts to 132px, the text is measured at 948px.
            int width = ScreenUtil.getScreenWidth(context) - DisplayUtil.dip2px(context, 44);
            int height = holder.mDetailTxtItem.getMyHeight(width);
            data.viewHeight = height;
        }
    }

    public class IntroViewHolder extends RecyclerView.ViewHolder {

        private DetailIntroItem mDetailTxtItem;

        public IntroViewHolder(View itemView) {
            super(itemView);
            mDetailTxtItem = (DetailIntroItem) itemView.findViewById(R.id.detail_item_txt);
        }
    }
}
