/*
 * Serves images to the customer-service SDK from Fresco's pipeline. The sync path looks only in
 * the decoded-bitmap memory cache and returns right away. The async path fetches and decodes, then
 * reports to the listener on the main thread. Both paths build the request the same way and hand
 * out a copied bitmap, because Fresco's own one is released afterwards.
 */
package com.netease.lbsservices.teacher.ui.activity.userCenter.qiyu;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

/**
 * Loads the customer-service pages' images through Fresco, the app's image pipeline.
 */
public class FrescoImageLoader implements UnicornImageLoader {

    private final Context context;

    public FrescoImageLoader(Context context) {
        // The application context is kept so the loader does not hold on to the activity that
        // created it.
        this.context = context.getApplicationContext();
    }

    /**
     * An image already in Fresco's memory cache, or null.
     */
    @Override
    public Bitmap loadImageSync(String uri, int width, int height) {
        // Only the in-memory bitmap cache is consulted, so this never waits on disk or network.
        DataSource<CloseableReference<CloseableImage>> source =
                Fresco.getImagePipeline().fetchImageFromBitmapCache(request(uri, width, height), context);
        try {
            // A null result means the image is not cached, and the caller gets null.
            CloseableReference<CloseableImage> ref = source.getResult();
            if (ref == null) {
                return null;
            }
            try {
                CloseableImage image = ref.get();
                // Only static bitmaps are returned; other decoded image kinds give null.
                return image instanceof CloseableBitmap ? copy(((CloseableBitmap) image).getUnderlyingBitmap()) : null;
            } finally {
                // The reference is closed after the copy is taken, which releases Fresco's bitmap
                // back to the pipeline.
                CloseableReference.closeSafely(ref);
            }
        } finally {
            // Closing the data source ends the request whether or not a result was found.
            source.close();
        }
    }

    @Override
    public void loadImage(String uri, int width, int height, final ImageLoaderListener listener) {
        DataSource<CloseableReference<CloseableImage>> source =
                Fresco.getImagePipeline().fetchDecodedImage(request(uri, width, height), context);
        // The subscriber's callbacks run on the UI thread, so the listener can update views
        // directly.
        source.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                if (listener != null) {
                    listener.onLoadComplete(copy(bitmap));
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (listener != null) {
                    // The listener receives the pipeline's failure cause.
                    listener.onLoadFailed(dataSource.getFailureCause());
                }
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    private static ImageRequest request(String uri, int width, int height) {
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri));
        // Resizing is applied only when both sizes are positive; otherwise the image decodes at
        // full size.
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        return builder.build();
    }

    /**
     * Fresco recycles its bitmaps once the callback returns, so the caller gets a copy.
     */
    private static Bitmap copy(Bitmap bitmap) {
        // The copy is immutable and uses the source's config; a null bitmap passes through as
        // null.
        return bitmap == null ? null : bitmap.copy(bitmap.getConfig(), false);
    }
}
