/*
 * Binds banner rows of the detail list. It claims DetailBannerData items and inflates the banner
 * layout. On each bind it picks between a rounded cover image and a full background image, shows a
 * play button only when a video URL exists, and records the row's laid-out height back into the
 * data object. Clicking play logs a click and posts the URL on the default EventBus instead of
 * playing it here, so playback, if any, happens in whoever subscribes to BannerVideoRefresh.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdelegate;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.base.mvps.recyclerview.AdapterDelegate;
import com.netease.lbsservices.teacher.helper.util.DraweeViewUtil;
import com.netease.lbsservices.teacher.helper.util.ImageDisplayUtil;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.BannerVideoRefresh;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.DetailBannerData;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import user.common.hubble.UserBehavior;

public class DynamicDetailBannerDelegate extends AdapterDelegate<List<Object>> {

    private static final String TAG = DynamicDetailBannerDelegate.class.getSimpleName();

    /**
     * Kept only to pass to DraweeViewUtil.setImageRadius when the cover image is rounded.
     */
    private Context             mContext;

    public DynamicDetailBannerDelegate(Activity context, int viewType) {
        super(viewType);
        mContext = context;
    }

    /**
     * The adapter asks each delegate this per position; a null item gives false because instanceof
     * fails on null.
     */
    @Override
    public boolean isForViewType(@NonNull List<Object> items, int position) {
        return items.get(position) instanceof DetailBannerData;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new BannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.detail_main_banner, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<Object> items, int position,
                    @NonNull RecyclerView.ViewHolder holder) {
        final Object data = items.get(position);
        // Guards against this delegate being asked to bind an item of another type; the view is
        // then left as it was.
        if (!(data instanceof DetailBannerData)) {
            return;
        }
        if (holder instanceof BannerViewHolder) {
            String classPackImage = ((DetailBannerData) data).classPackImage;
            final String videoUrl = ((DetailBannerData) data).videoUrl;
            // An empty or null classPackImage selects cover mode: the rounded foreground image
            // loads imageUrl with a placeholder and the background is hidden. Any non-empty
            // classPackImage instead shows only the background image and hides the cover and its
            // backdrop. Visibility is set in both branches because a recycled holder may still
            // carry the other mode's state.
            if (TextUtils.isEmpty(classPackImage)) {
                ((BannerViewHolder) holder).draweeViewBg.setVisibility(View.GONE);
                ((BannerViewHolder) holder).draweeView.setVisibility(View.VISIBLE);
                ((BannerViewHolder) holder).coverBackground.setVisibility(View.VISIBLE);
                // Corner radii are applied before the image loads; the four values are passed
                // unchanged to DraweeViewUtil.
                DraweeViewUtil.setImageRadius(mContext, ((BannerViewHolder) holder).draweeView, 0f, 32f, 18f, 32f);
                ImageDisplayUtil.displayUrlImage(((BannerViewHolder) holder).draweeView,
                                    ((DetailBannerData) data).imageUrl,R.drawable.detail_banner_cover_placeholder);
            } else {
                ((BannerViewHolder) holder).draweeViewBg.setVisibility(View.VISIBLE);
                ((BannerViewHolder) holder).draweeView.setVisibility(View.GONE);
                ((BannerViewHolder) holder).coverBackground.setVisibility(View.GONE);
                ImageDisplayUtil.displayUrlImage(((BannerViewHolder) holder).draweeViewBg,
                                    ((DetailBannerData) data).classPackImage);
            }
            // An exposure event is logged on every bind that has a video, so scrolling a row back
            // into view logs it again.
            if (TextUtils.isEmpty(videoUrl)) {
                //判断是否有视频地址，如果没有，则显示封面，播放按钮不可见
                ((BannerViewHolder) holder).bannerPlay.setVisibility(View.GONE);
            } else {
                //如果有视频地址，则显示播放按钮，并且添加监听
                UserBehavior.doExposeAction("detailvideo_show",null);
                ((BannerViewHolder) holder).bannerPlay
                                    .setVisibility(View.VISIBLE);
                ((BannerViewHolder) holder).bannerPlay
                                    .setOnClickListener(
                                                        new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                UserBehavior.doClickAction("detailvideo_click",null);
                                                                // videoUrl is captured as a final local, so the
                                                                // listener posts the URL of the item bound when it
                                                                // was set; the next bind replaces the listener.
                                                                EventBus.getDefault().post(
                                                                                    new BannerVideoRefresh(
                                                                                                        videoUrl));
                                                            }
                                                        });
            }
            // Height is only known after layout, so a one-shot global layout listener reads it,
            // and removing itself first keeps it from firing on later layouts. Each bind registers
            // a fresh listener, and the height goes into the bound DetailBannerData, not the
            // holder.
            holder.itemView.getViewTreeObserver().addOnGlobalLayoutListener(
                                new ViewTreeObserver.OnGlobalLayoutListener() {

                                    @Override
                                    public void onGlobalLayout() {
                                        holder.itemView.getViewTreeObserver()
                                                            .removeOnGlobalLayoutListener(this);
                                        ((DetailBannerData) data).viewHeight = holder.itemView
                                                            .getHeight();
                                    }
                                });
        }
    }

    /**
     * Holds the four views the bind toggles; both image views live in one layout, and each bind
     * leaves only one of them visible.
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView draweeView;
        public SimpleDraweeView draweeViewBg;
        public ImageView bannerPlay;
        public ImageView coverBackground;

        public BannerViewHolder(View itemView) {
            super(itemView);
            draweeView = (SimpleDraweeView) itemView.findViewById(R.id.detail_banner);
            draweeViewBg = (SimpleDraweeView) itemView.findViewById(R.id.detail_banner_bg);
            bannerPlay = (ImageView) itemView.findViewById(R.id.detail_banner_play);
            coverBackground = (ImageView) itemView.findViewById(R.id.detail_banner_cover_background);
        }
    }
}
