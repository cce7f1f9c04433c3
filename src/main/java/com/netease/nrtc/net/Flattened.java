/*
 * Splits the native library's comma-separated key=value strings into a map and reads integer
 * values from that map.
 */
package com.netease.nrtc.net;

import com.netease.nrtc.base.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The "key=value,key=value" strings the native library passes to its callbacks.
 */
final class Flattened {
    private Flattened() {
    }

    /** null for null or empty input */
    static Map<String, String> parse(String data) {
        if (StringUtil.isEmpty(data)) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        for (String slice : data.split(",")) {
            // Limit 2 keeps '=' inside values. A slice without '=' is skipped, and a repeated key
            // keeps its last value.
            String[] pair = slice.split("=", 2);
            if (pair.length == 2) {
                map.put(pair[0].trim(), pair[1].trim());
            }
        }
        return map;
    }

    static int getInt(Map<String, String> map, String key) {
        String value = map.get(key);
        // A missing key reads as 0, and a non-numeric value throws NumberFormatException.
        return value == null ? 0 : Integer.parseInt(value);
    }
}
