package com.netease.neliveplayer.util.storage;

/**
 * Where each kind of file goes: its folder under the storage root, ending in "/".
 */
public final class StoragePaths {

    public static String getPath(StorageType type) {
        // Plain concatenation, so rootPath must end in "/": "/sdcard/nelp/" + "file/" gives
        // "/sdcard/nelp/file/".
        return StorageManager.getInstance().rootPath + type.path;
    }
}
