/*
 * Builds the Fresco image pipeline configuration for a context. The bitmap memory cache is sized
 * from the device's ActivityManager through Fresco's default supplier, and downsampling is enabled
 * so decoded images can be scaled down.
 */
package com.netease.lbsservices.teacher.helper.config;

import android.app.ActivityManager;
import android.content.Context;

import com.facebook.imagepipeline.cache.DefaultBitmapMemoryCacheParamsSupplier;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

public class FrescoConfig {


    public static ImagePipelineConfig getConfig(Context context) {
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(context)

                .setBitmapMemoryCacheParamsSupplier(
                        new DefaultBitmapMemoryCacheParamsSupplier(
                                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)))
                .setDownsampleEnabled(true)
                .build();
        return config;
    }
}
