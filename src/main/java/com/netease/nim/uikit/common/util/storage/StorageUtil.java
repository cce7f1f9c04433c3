/*
 * Holds the UIKit cache root and builds folder paths under it. init sets the root from the
 * options, or when none is given, from the app cache's "nim" folder.
 */
package com.netease.nim.uikit.common.util.storage;

import android.content.Context;

import java.io.File;

/**
 * UIKit 缓存目录（{@link com.netease.nim.uikit.api.UIKitOptions#appCacheDir}）下的各类目录
 */
public class StorageUtil {
    private static String root;

    public static void init(Context context, String rootPath) {
        root = rootPath != null ? rootPath : new File(context.getCacheDir(), "nim").getPath();
    }

    /**
     * 目录不存在时先创建
     */
    public static String getDirectoryByDirType(StorageType type) {
        File dir = new File(root, type.getStoragePath());
        dir.mkdirs();
        // The mkdirs result is not checked. File drops the trailing slash, so one is added back.
        return dir.getPath() + "/";
    }
}
