/*
 * Renders a DetailImageData item as a fixed-width image that cannot be zoomed or panned, for an
 * adapter built from delegates. On bind it sizes the image view from the screen width minus 42dp
 * and the item's width-to-height ratio, and writes the resulting row height back into the item. It
 * then tags the view with the image URL and asks Glide to download the file. When the file arrives
 * and the tag still matches, the file is shown at a scale that fits the container width. Items
 * with a zero ratio or an empty URL are hidden, and their recorded height is set to zero.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdelegate;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.base.mvps.recyclerview.AdapterDelegate;
import com.netease.lbsservices.teacher.helper.util.DisplayUtil;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.DetailImageData;

import java.io.File;
import java.util.List;

import braralix.plugin.base.util.ScreenUtil;

/**
 * Claims list entries that are DetailImageData and binds each into an ImageViewHolder wrapping a
 * SubsamplingScaleImageView.
 */
public class DynamicDetailImageDelegate extends AdapterDelegate<List<Object>> {
    private static final String TAG = DynamicDetailImageDelegate.class.getSimpleName();

    /**
     * The activity given to the constructor; used for Glide requests and dp-to-pixel conversion.
     */
    private Context mContext;

    public DynamicDetailImageDelegate(Activity activity, int viewType) {
        super(viewType);
        mContext = activity;
    }

    @Override
    public boolean isForViewType(@NonNull List<Object> items, int position) {
        return items.get(position) instanceof DetailImageData;
    }

    @Override
    public
    @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ImageViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.detail_main_image, parent, false));
    }

    @Override
    public void onBindViewHolder(
            @NonNull List<Object> items,
            int position,
            @NonNull RecyclerView.ViewHolder holder
    ) {
        Object data = items.get(position);
        if (data instanceof DetailImageData && holder instanceof ImageViewHolder) {
            // Both checks are needed: the ratio is a divisor just below, and the URL is what gets
            // downloaded.
            if (((DetailImageData) data).superImageWHRatio != 0.0 &&
                    !TextUtils.isEmpty(((DetailImageData) data).superImage)) {

                // A recycled holder may have been set GONE by an earlier empty item, so visibility
                // is restored on every successful bind.
                holder.itemView.setVisibility(View.VISIBLE);
                // Example: a 1080px screen at density 3 loses 126px, giving 954px; a ratio of 1.5
                // then gives a height of (int)(636 + 0.5) = 636, and the recorded viewHeight is
                // 636 + 90 = 726.
                int displayWidth = ScreenUtil.screenWidth - DisplayUtil.dip2px(mContext, 42);

                ((ImageViewHolder) holder).scaledImageView.getLayoutParams().width = displayWidth;

                ((ImageViewHolder) holder).scaledImageView.getLayoutParams().height =
                        (int) (
                                displayWidth / ((DetailImageData) data).superImageWHRatio
                                        + 0.5);

                ((DetailImageData) data).viewHeight =
                        ((ImageViewHolder) holder).scaledImageView.getLayoutParams().height + DisplayUtil.dip2px(mContext, 30);

                ((ImageViewHolder) holder).scaledImageView.setZoomEnabled(false);
                ((ImageViewHolder) holder).scaledImageView.setPanEnabled(false);
                // Final copies let the asynchronous callback use this bind's width and URL after
                // the holder has moved on.
                final int finalDisplayWidth = displayWidth;
                final String imageUrl = ((DetailImageData) data).superImage;
                ((ImageViewHolder) holder).scaledImageView.setTag(imageUrl);
                // The file is downloaded rather than decoded into a Drawable, because the
                // subsampling view loads its image from a file path.
                Glide.with(mContext)
                        .load(((DetailImageData) data).superImage)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(
                                    @Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource
                            ) {
                                // Returning false in both callbacks leaves Glide's normal handling
                                // of the result in place.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(
                                    Drawable resource, Object model, Target<Drawable> target,
                                    DataSource dataSource, boolean isFirstResource
                            ) {
                                return false;
                            }
                        })
                        .downloadOnly(new SimpleTarget<File>() {
                            // The file arrives asynchronously; if the holder has been rebound in
                            // the meantime to another image, the result is ignored.
                            @Override
                            public void onResourceReady(
                                    File resource,
                                    Transition<? super File> transition
                            ) {
                                if (!imageUrl.equals(((ImageViewHolder) holder).scaledImageView.getTag())) {
                                    return;
                                }
                                /*以缩放到容器宽度的比例显示下载好的图片*/
                                ((ImageViewHolder) holder).scaledImageView.setImage(
                                        ImageSource.uri(resource.getAbsolutePath()),
                                        new ImageViewState(
                                                calculateScaleRate(
                                                        resource.getAbsolutePath(),
                                                        finalDisplayWidth
                                                ), new PointF(0, 0), 0
                                        )
                                );
                            }
                        });
            } else {
                ((DetailImageData) data).viewHeight = 0;
                ((ImageViewHolder) holder).scaledImageView.setTag(null);
                // Clearing the tag ensures that any download still in flight for this holder fails
                // the URL comparison and is dropped.
                holder.itemView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Gets the scale that makes the picture exactly displayWidth pixels wide, e.g. 954 / 1908 =
     * 0.5; it falls back to 1 when the width reads as zero.
     */
    private float calculateScaleRate(String absolutePath, int displayWidth) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Only the header is read, so the picture's pixels are never loaded into memory just to
        // learn its width.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(absolutePath, opt);
        int picWidth = opt.outWidth;

        float scaleRate = 1;

        // Guards the division against a width of zero.
        if (picWidth != 0) {
            /*图片按照容器宽度显示*/
            scaleRate = 1.0f * displayWidth / picWidth;
        }
        return scaleRate;
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {

        /**
         * The view that receives the downloaded file and is tagged with the URL it currently
         * expects.
         */
        public SubsamplingScaleImageView scaledImageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            scaledImageView = (SubsamplingScaleImageView) itemView.findViewById(R.id.detail_image);
        }
    }
}
