package com.netease.nimlib.rts.net.protocol.model.tunnel;

import com.netease.nimlib.sdk.rts.constant.RTSTunnelType;

import java.io.Serializable;

/**
 * Where one tunnel of a session runs, as the server assigns it: the relay (proxy), the turn
 * server and the app key the engine signs in with.
 */
public final class TunnelInfo implements Serializable {
    private final RTSTunnelType tunnelType;
    private final String proxy;
    private final String turn;
    private final String appKey;

    /**
     * Arguments are stored unchecked, null included. All fields are final, so an instance never
     * changes after construction.
     */
    public TunnelInfo(RTSTunnelType tunnelType, String proxy, String turn, String appKey) {
        this.tunnelType = tunnelType;
        this.proxy = proxy;
        this.turn = turn;
        this.appKey = appKey;
    }

    public RTSTunnelType getTunnelType() {
        return tunnelType;
    }

    public String getProxy() {
        return proxy;
    }

    public String getTurn() {
        return turn;
    }

    public String getAppKey() {
        return appKey;
    }
}
