package com.netease.neliveplayer.util.storage;

/**
 * The player's folders under its storage root.
 */
public enum StorageType {
    /**
     * Relative to the storage root and ending in "/", so a file name can be appended directly.
     */
    TYPE_FILE("file/");

    final String path;

    StorageType(String path) {
        this.path = path;
    }
}
