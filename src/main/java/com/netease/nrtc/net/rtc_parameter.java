package com.netease.nrtc.net;

import java.util.Map;

/**
 * The parameters of a connected session, from cb_connected.
 */
public class rtc_parameter {
    public final Map<String, String> values;

    private rtc_parameter(Map<String, String> values) {
        this.values = values;
    }

    /** null for null or empty input */
    public static rtc_parameter unflatten(String data) {
        // Every pair is kept as text; no key is required.
        Map<String, String> map = Flattened.parse(data);
        return map == null ? null : new rtc_parameter(map);
    }
}
