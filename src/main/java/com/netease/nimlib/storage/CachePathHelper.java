/*
 * Static helpers that resolve cache paths through the shared StorageManager. getCachePath and
 * getFilePath also create the parent folder of the resolved path when it is missing, while
 * resolvePath only looks up a directory path. isSupported requires ready storage with at least the
 * storage type's required free space.
 */
package com.netease.nimlib.storage;

import android.text.TextUtils;

import java.io.File;

/**
 * 取文件路径帮助类, 取可读写缓存路径
 */
public final class CachePathHelper {

  public static String getCacheRoot() {
    return StorageManager.getInstance().getRootPath();
  }

  public static String getCachePath(String level2Folder, StorageType storageType) {
    return prepareDirectory(level2Folder, storageType);
  }

  public static boolean isSupported(StorageType type) {
    if (!StorageManager.getInstance().isStorageReady()) {
      return false;
    }

    // The boundary is inclusive: available space exactly equal to the required amount counts as
    // supported.
    if (StorageManager.getInstance().getAvailableSpace() >= type.getRequiredSpace()) {
      return true;
    }
    return false;
  }

  /**
   * 根据subLevel("2级目录")名称, 生成目录路径
   *
   * @param subLevel 2级目录名称
   * @return 路径
   */

  public static String resolvePath(String subLevel, StorageType storageType) {
    return StorageManager.getInstance().getDirectoryPath(subLevel, storageType);
  }

  /**
   * 根据subLevel("2级目录")名字或路径, 生成文件路径
   *
   * @param subLevel 2级目录名称或路径
   * @return 文件路径
   */
  public static String getFilePath(String subLevel, StorageType storageType) {
    return prepareDirectory(subLevel, storageType);
  }

  private static String prepareDirectory(String subLevel, StorageType storageType) {
    // 获取真正的文件路径
    String path = StorageManager.getInstance().getFilePath(subLevel, storageType);
    // A null or empty path from StorageManager is returned as null without touching the file
    // system.
    if (!TextUtils.isEmpty(path)) {
      // 获取文件folder, 若不存在, 先创建
      File folderFile = new File(path).getParentFile();
      if (folderFile != null && !folderFile.exists()) {
        folderFile.mkdirs();
      }
    } else {
      path = null;
    }

    return path;
  }

}
