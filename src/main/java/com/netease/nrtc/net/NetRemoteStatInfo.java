package com.netease.nrtc.net;

/**
 * What arrives from one remote member.
 */
public class NetRemoteStatInfo {
    public long rxBytes;
    public int lossRate;

    /**
     * Zeroes both values so the object can be reused.
     */
    public void reset() {
        rxBytes = 0;
        lossRate = 0;
    }
}
