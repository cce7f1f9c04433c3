/*
 * Shows DetailVideoData entries as a cover image with a play button, and opens the in-app video
 * player with the item's video URL when the button is tapped. Each bind logs an exposure event,
 * sets a fixed row height on the data, loads the cover URL into the drawee view and replaces the
 * button's click listener. Each tap also logs a click event.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdelegate;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.base.mvps.recyclerview.AdapterDelegate;
import com.netease.lbsservices.teacher.helper.util.DisplayUtil;
import com.netease.lbsservices.teacher.helper.util.ImageDisplayUtil;
import com.netease.lbsservices.teacher.helper.util.IntentUtils;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.DetailVideoData;

import java.util.List;

import user.common.hubble.UserBehavior;

public class DynamicDetailVideoDelegate extends AdapterDelegate<List<Object>> {
    private static final String TAG = DynamicDetailVideoDelegate.class.getSimpleName();

    private Context mContext = null;

    public DynamicDetailVideoDelegate(Activity context, int viewType) {
        super(viewType);
        mContext = context;
    }

    @Override
    public boolean isForViewType(@NonNull List<Object> items, int position) {
        return items.get(position) instanceof DetailVideoData;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new VideoViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.detail_main_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final List<Object> items, int position, @NonNull
        RecyclerView.ViewHolder holder) {
        // This runs before the type checks, so the exposure is logged even when the item or holder
        // does not match and nothing gets bound.
        UserBehavior.doExposeAction("detailthvideo_show", null);
        final Object object = items.get(position);
        if(!(object instanceof DetailVideoData)) {
            return;
        }
        if(!(holder instanceof VideoViewHolder)) {
            return;
        }

        ((DetailVideoData) object).viewHeight = DisplayUtil.dip2px(mContext, 216);
        // The height stored in the data just before this is a fixed 216dp converted to pixels, not
        // a measured value. The cover is then loaded from the item's coverUrl.
        ImageDisplayUtil.displayUrlImage(((VideoViewHolder) holder).simpleDraweeView,
                ((DetailVideoData) object).coverUrl);

        ((VideoViewHolder) holder).videoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures this bind's item, and the next bind's setOnClickListener
                // replaces it, so a recycled row opens the video of its current item; the string
                // detailthvideo_enter is passed along with the launch.
                IntentUtils.startInnerVideo(mContext, ((DetailVideoData) object).videoUrl,
                        null, "detailthvideo_enter");
                UserBehavior.doClickAction("detailthvideo_click", null);
            }
        });
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView simpleDraweeView;
        public FrameLayout videoPlay;

        public VideoViewHolder(View itemView) {
            super(itemView);
            simpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.detail_video_bg);
            videoPlay = (FrameLayout) itemView.findViewById(R.id.detail_video_play);
        }
    }
}
