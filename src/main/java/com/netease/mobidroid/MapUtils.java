package com.netease.mobidroid;

import java.util.Map;

public class MapUtils {

    /**
     * Copies the entries of from into into; an existing key is replaced only when overwrite is set.
     */
    public static void merge(Map<String, String> from, Map<String, String> into, boolean overwrite) {
        // A null source or target does nothing.
        if (from == null || into == null) {
            return;
        }
        for (Map.Entry<String, String> entry : from.entrySet()) {
            // With overwrite off, a value already present is kept, even a null one.
            if (overwrite || !into.containsKey(entry.getKey())) {
                into.put(entry.getKey(), entry.getValue());
            }
        }
    }
}
