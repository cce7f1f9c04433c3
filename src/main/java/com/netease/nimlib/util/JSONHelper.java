package com.netease.nimlib.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JSONHelper {
    private JSONHelper() {
    }

    public static JSONArray parseArray(String json) throws JSONException {
        // Throws JSONException when the text is not a JSON array.
        return new JSONArray(json);
    }

    /** 0 when the key is missing or not a number. */
    public static long getLong(JSONObject object, String key) {
        return object.optLong(key);
    }
}
