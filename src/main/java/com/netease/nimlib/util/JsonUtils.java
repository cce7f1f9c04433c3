/*
 * Converts a JSON object into a map of string values.
 */
package com.netease.nimlib.util;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class JsonUtils {

    private JsonUtils() {
    }

    /**
     * Each value as text; a null object gives an empty map.
     */
    public static Map<String, String> toMap(JSONObject object) {
        Map<String, String> map = new HashMap<>();
        if (object != null) {
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // optString turns non-string values into text, e.g. {"n":1} maps n to "1"; the
                // HashMap keeps no key order.
                map.put(key, object.optString(key));
            }
        }
        return map;
    }
}
