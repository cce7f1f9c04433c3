package com.netease.neliveplayer.util.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The player's storage root (set by the player) and its folders, made when the external storage
 * can be written.
 */
public final class StorageManager {
    private static final StorageManager instance = new StorageManager();
    public Context context;
    public boolean storageState;
    public String rootPath;

    public static StorageManager getInstance() {
        return instance;
    }

    /** Whether the external storage is there to be written. */
    public static boolean checkStorage(Context context) {
        // Only MEDIA_MOUNTED counts, so a read-only mount gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public void initDirectories() {
        // storageState is set by the player; while it is false, no folder is made.
        if (storageState) {
            prepareDirectory();
        }
    }

    /** Makes the folders again where they are missing. */
    public void prepareDirectory() {
        for (StorageType type : StorageType.values()) {
            // mkdirs returns false both when the folder exists and when it can't be made. The
            // result is ignored, so a failure shows up only when a file is written there.
            new File(StoragePaths.getPath(type)).mkdirs();
        }
    }
}
