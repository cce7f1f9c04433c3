/*
 * Device facts: a number read from a file and the processor count.
 */
package com.netease.nrtc.base.device;

import com.netease.nrtc.base.IoUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** The number on the file's first line, or -1 when it can't be read. */
    public static long readLongFromFile(String path) {
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader(path));
            // A missing file, an empty file (readLine gives null) or non-numeric text all land in
            // the catch and give -1; surrounding spaces are trimmed first.
            return Long.parseLong(in.readLine().trim());
        } catch (IOException | RuntimeException e) {
            return -1;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    public static int getCpuCount() {
        // Counts the processors available to the JVM, which may be fewer than the device has.
        return Runtime.getRuntime().availableProcessors();
    }
}
