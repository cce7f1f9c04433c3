/*
 * Holds one network report and builds it from the native library's flattened string through
 * Flattened.
 */
package com.netease.nrtc.net;

import java.util.Map;

/**
 * Network statistics: "rtt=..,loss=..,rx=..,tx=.." (kbps).
 */
public class NetStatInfo {
    public int rtt;
    public int lossRate;
    public int rxBitrate;
    public int txBitrate;

    /**
     * Zeroes all four fields so the object can be reused.
     */
    public void reset() {
        rtt = 0;
        lossRate = 0;
        rxBitrate = 0;
        txBitrate = 0;
    }

    /** null for null or empty input */
    public static NetStatInfo unflatten(String data) {
        Map<String, String> map = Flattened.parse(data);
        if (map == null) {
            return null;
        }
        NetStatInfo info = new NetStatInfo();
        // Keys absent from the report stay 0, so "rtt=40" gives rtt 40 and every other field 0.
        info.rtt = Flattened.getInt(map, "rtt");
        info.lossRate = Flattened.getInt(map, "loss");
        info.rxBitrate = Flattened.getInt(map, "rx");
        info.txBitrate = Flattened.getInt(map, "tx");
        return info;
    }
}
