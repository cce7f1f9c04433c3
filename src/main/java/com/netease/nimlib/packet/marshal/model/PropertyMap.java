/*
 * Stores packet fields under integer keys as strings, converting each value with String.valueOf
 * when it is put and parsing it when it is read.
 */
package com.netease.nimlib.packet.marshal.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A record of a packet: values under numeric keys, kept as strings as they travel.
 */
public final class PropertyMap implements Serializable {
    private final Map<Integer, String> values = new HashMap<>();

    public PropertyMap put(int key, Object value) {
        values.put(key, value == null ? null : String.valueOf(value));
        return this;
    }

    public String getString(int key) {
        return values.get(key);
    }

    public long getLong(int key) {
        String value = values.get(key);
        // A missing or empty value reads as 0, and any other non-numeric text makes parseLong
        // throw NumberFormatException.
        return TextUtils.isEmpty(value) ? 0 : Long.parseLong(value);
    }

    public int getInteger(int key) {
        // Narrows the long, so values beyond int range wrap: for example, 4294967297 reads as 1.
        return (int) getLong(key);
    }
}
