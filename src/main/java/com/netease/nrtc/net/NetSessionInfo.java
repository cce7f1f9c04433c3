package com.netease.nrtc.net;

/**
 * The session so far: its length and the bytes received and sent.
 */
public class NetSessionInfo {
    public long durationMs;
    public long rxBytes;
    public long txBytes;

    /**
     * Zeroes all three values so the object can be reused.
     */
    public void reset() {
        durationMs = 0;
        rxBytes = 0;
        txBytes = 0;
    }
}
