package com.netease.nimlib.storage;

/**
 * The SDK's folders under its storage root, each with the free space it needs.
 */
public enum StorageType {
    /**
     * The name ends in '/' because getPath appends it to the root; 4 * 1024 * 1024 = 4194304
     * bytes.
     */
    TYPE_LOG("log/", 4L * 1024 * 1024);

    private final String storageDirectoryName;
    private final long requiredSpace;

    StorageType(String storageDirectoryName, long requiredSpace) {
        this.storageDirectoryName = storageDirectoryName;
        this.requiredSpace = requiredSpace;
    }

    public String getStoragePath() {
        return storageDirectoryName;
    }

    public long getRequiredSpace() {
        return requiredSpace;
    }
}
