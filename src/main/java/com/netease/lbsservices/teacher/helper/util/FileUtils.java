/*
 * Reads and writes whole files, with text passed through UTF-8 bytes. A write creates any missing
 * parent directories and replaces the file's content. Every failure comes back as false or null
 * instead of an exception.
 */
package com.netease.lbsservices.teacher.helper.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Whole-file reads and writes (UTF-8 for text).
 */
public class FileUtils {
    public static boolean copyToFile(String content, File file) {
        // A null string writes nothing and gives false, so an existing file keeps its content.
        return content != null && copyToFile(content.getBytes(StandardCharsets.UTF_8), file);
    }

    public static boolean copyToFile(byte[] content, File file) {
        // The result of mkdirs is not checked; a parent that can't be made shows up as the open
        // below failing, which returns false.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The file's text, or null when it can't be read. */
    public static String getFileContent(File file) {
        // Directories and missing paths give null before anything is opened.
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the file, which ends the loop; with a non-empty buffer
            // it never returns 0.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean deleteFile(File file) {
        // Gives false both when nothing was there and when the delete failed.
        return file.exists() && file.delete();
    }
}
