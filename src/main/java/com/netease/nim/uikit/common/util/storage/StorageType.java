/*
 * Each constant is a folder name ending in "/" under the UIKit cache root; StorageUtil adds it to
 * the root.
 */
package com.netease.nim.uikit.common.util.storage;

/**
 * 缓存目录下的子目录
 */
public enum StorageType {
    TYPE_LOG("log/");

    private final String storagePath;

    StorageType(String storagePath) {
        this.storagePath = storagePath;
    }

    public String getStoragePath() {
        return storagePath;
    }
}
