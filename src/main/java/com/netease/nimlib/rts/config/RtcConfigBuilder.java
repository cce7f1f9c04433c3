package com.netease.nimlib.rts.config;

import com.netease.nrtc.engine.rawapi.RtcConfig;

/**
 * The audio engine's settings for a session. Every session gets the engine's defaults, and the
 * server records no session here, so server recording is never enabled.
 */
public final class RtcConfigBuilder {

    /**
     * This does nothing, so build gives the same defaults whatever session was loaded.
     */
    public void load(String sessionId) {
    }

    public RtcConfig build() {
        return new RtcConfig();
    }

    public boolean isServerRecordEnabled() {
        return false;
    }
}
