package com.netease.neliveplayer.proxy.options;

/**
 * The player's switches: statistics reports, GSLB scheduling, and a third one nothing reads.
 */
public final class ProxyOptions {
    /**
     * All three are false until set.
     */
    public boolean statsEnabled;
    public boolean gslbEnabled;
    public boolean tertiaryEnabled;
}
