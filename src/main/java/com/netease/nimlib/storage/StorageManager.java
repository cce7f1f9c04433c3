/*
 * Every path is recomputed from the current options on each call and always ends with a slash, so
 * callers can append a file or folder name directly. getPath creates the type's folder as a side
 * effect, and the directory and file helpers build on it.
 */
package com.netease.nimlib.storage;

import android.text.TextUtils;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.sdk.SDKOptions;

import java.io.File;

/**
 * The SDK's storage root (SDKOptions.sdkStorageRootPath, or "nim" in the app's files folder) and
 * its folders by StorageType.
 */
public final class StorageManager {
    private static final StorageManager INSTANCE = new StorageManager();

    public static StorageManager getInstance() {
        return INSTANCE;
    }

    public String getRootPath() {
        SDKOptions options = NimCore.getOptions();
        String root = options == null ? null : options.sdkStorageRootPath;
        if (TextUtils.isEmpty(root)) {
            // Used when options are missing or give a null or empty root.
            root = new File(NimCore.getContext().getFilesDir(), "nim").getPath();
        }
        // Adds the slash only once: "/data/x" and "/data/x/" both become "/data/x/".
        return root.endsWith("/") ? root : root + "/";
    }

    public boolean isStorageReady() {
        File root = new File(getRootPath());
        // True when the root already is a folder or mkdirs creates it; a plain file at that path
        // makes it false.
        return root.isDirectory() || root.mkdirs();
    }

    public long getAvailableSpace() {
        // Reports 0 when the root can't be made.
        return isStorageReady() ? new File(getRootPath()).getUsableSpace() : 0;
    }

    /** The type's folder, made if missing. */
    public String getPath(StorageType type) {
        File dir = new File(getRootPath() + type.getStoragePath());
        dir.mkdirs();
        return dir.getPath() + "/";
    }

    public String getDirectoryPath(String subLevel, StorageType type) {
        return getPath(type) + subLevel + "/";
    }

    public String getFilePath(String subLevel, StorageType type) {
        return getPath(type) + subLevel;
    }
}
