/*
 * Part of the stand-in for the NRTC audio/video engine (native, can't be had here): engine
 * parameters by key.
 */
package com.netease.nrtc.engine.rawapi;

import java.util.HashMap;
import java.util.Map;

public class RtcParameters {
    final Map<String, Object> values = new HashMap<>();

    public void setBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public void setInteger(String key, int value) {
        values.put(key, value);
    }

    public void setObject(String key, Object value) {
        values.put(key, value);
    }
}
