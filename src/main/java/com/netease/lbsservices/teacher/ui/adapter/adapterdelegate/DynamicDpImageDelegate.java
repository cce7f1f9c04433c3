/*
 * Binds DetailDpImageData entries to a single SimpleDraweeView row, passing the image URL and the
 * screen width to ImageDisplayUtil.setControllerListener. As with the info rows, each holder keeps
 * its current data item and registers one global layout listener on its first bind. Every layout
 * pass then stores the row's measured height in that item. The context is used here only to read
 * the screen width.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdelegate;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.base.mvps.recyclerview.AdapterDelegate;
import com.netease.lbsservices.teacher.helper.util.ImageDisplayUtil;
import com.netease.lbsservices.teacher.helper.util.ScreenUtil;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.DetailDpImageData;

import java.util.List;

public class DynamicDpImageDelegate extends AdapterDelegate<List<Object>> {
    private static final String TAG = DynamicDpImageDelegate.class.getSimpleName();
    private Context context = null;

    public DynamicDpImageDelegate(Activity context, int viewType) {
        super(viewType);
        this.context = context;
    }

    @Override
    public boolean isForViewType(@NonNull List<Object> items, int position) {
        return items.get(position) instanceof DetailDpImageData;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new MultipleViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.detail_dp_main_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView
            .ViewHolder holder) {
        final Object object = items.get(position);
        // Mismatched holder or item types return early without binding anything.
        if(!(holder instanceof MultipleViewHolder && object instanceof DetailDpImageData)) {
            return;
        }
        bindViewData((MultipleViewHolder) holder, (DetailDpImageData) object);
    }

    private void bindViewData(final MultipleViewHolder holder, final DetailDpImageData data) {
        // The screen width in pixels is the only size given. Sizing of the image itself is left to
        // ImageDisplayUtil and the layout.
        ImageDisplayUtil.setControllerListener(holder.mDetailMultipleImage,
                data.multipleImageUrl, ScreenUtil.getScreenWidth(context));
        // One listener is added per holder on its first bind; each layout pass writes the
        // measured height into the data item currently bound, so the height follows later
        // changes such as the image finishing loading.
        holder.mData = data;
        // A non-null listener means this holder has already registered one, so rebinding never
        // stacks extra listeners on the same tree.
        if (holder.mLayoutListener == null) {
            holder.mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener is never removed, so it fires on every layout pass of the view
                    // tree for as long as the item view's observer lives.
                    holder.mData.viewHeight = holder.itemView.getMeasuredHeight();
                }
            };
            holder.itemView.getViewTreeObserver().addOnGlobalLayoutListener(holder.mLayoutListener);
        }

    }

    public class MultipleViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView mDetailMultipleImage;
        /**
         * Set on every bind before the listener check, so the single listener always writes into
         * the row's current item.
         */
        private DetailDpImageData mData;
        private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;

        public MultipleViewHolder(View itemView) {
            super(itemView);
            mDetailMultipleImage = (SimpleDraweeView) itemView.findViewById(R.id
                    .detail_dp_image);
        }
    }

}
