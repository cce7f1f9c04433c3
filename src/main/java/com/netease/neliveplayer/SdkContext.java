/*
 * Holds a process-wide Android context and proxy options, reached through static getters that
 * return null until instance is assigned.
 */
package com.netease.neliveplayer;

import android.content.Context;

import com.netease.neliveplayer.proxy.options.ProxyOptions;

/**
 * 类名SdkContext
 */
public final class SdkContext {
    static SdkContext instance;
    Context context;
    private ProxyOptions config = new ProxyOptions();

    /**
     * Each new instance starts with the stats, GSLB and tertiary options switched on.
     */
    SdkContext() {
        config.statsEnabled = true;
        config.gslbEnabled = true;
        config.tertiaryEnabled = true;
    }

    public static Context getContext() {
        return instance == null ? null : instance.context;
    }

    public static ProxyOptions getConfig() {
        return instance == null ? null : instance.config;
    }
}
