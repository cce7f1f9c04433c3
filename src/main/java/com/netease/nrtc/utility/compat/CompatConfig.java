/*
 * Keeps per-device override values in a concurrent map and reads them back through typed getters,
 * which fall back when a key is absent or holds another type.
 */
package com.netease.nrtc.utility.compat;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This device's exceptions to the engine's defaults, by CompatKeys; none are known here, so every
 * key is absent.
 */
public final class CompatConfig {
    private static final Map<String, Object> values = new ConcurrentHashMap<>();

    private CompatConfig() {
    }

    public static boolean has(String key) {
        return values.containsKey(key);
    }

    public static Object get(String key) {
        return values.get(key);
    }

    @SuppressWarnings("unchecked")
    public static List<String> getList(String key) {
        // The unchecked cast throws ClassCastException when a non-List value is stored; an absent
        // key gives null.
        return (List<String>) values.get(key);
    }

    public static boolean getBoolean(String key) {
        // Only a stored Boolean.TRUE gives true.
        return Boolean.TRUE.equals(values.get(key));
    }

    public static int getInt(String key, int defaultValue) {
        Object value = values.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }
}
