package com.netease.lbsservices.teacher.common.push;

import android.content.Context;

import com.netease.nimlib.sdk.SDKOptions;

import java.io.File;

/**
 * The IM SDK's options for this app: where it keeps its files, and its thumbnail size.
 */
public class NimSDKOptionConfig {

    /**
     * Thumbnails are half the screen's width: a 1080-pixel-wide screen gives 540.
     */
    public static SDKOptions getSDKOptions(Context context) {
        SDKOptions options = new SDKOptions();
        options.sdkStorageRootPath = getAppCacheDir(context) + "/nim";
        // thumbnails of half the screen's width
        options.thumbnailSize = context.getResources().getDisplayMetrics().widthPixels / 2;
        return options;
    }

    /**
     * The app's cache directory, on external storage when the device has it.
     */
    public static String getAppCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        // The external cache is null when external storage isn't available; the internal cache is
        // used then.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }
}
