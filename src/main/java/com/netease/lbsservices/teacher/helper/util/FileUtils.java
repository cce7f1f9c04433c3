// SKELETON(#6): compile-only; issue #6 writes the real class.
package com.netease.lbsservices.teacher.helper.util;

import java.io.File;

public class FileUtils {
    public static boolean copyToFile(String content, File file) {
        return false;
    }

    public static boolean copyToFile(byte[] content, File file) {
        return false;
    }

    public static String getFileContent(File file) {
        return null;
    }

    public static boolean deleteFile(File file) {
        return false;
    }
}
