/*
 * Holds the result of joining a multi-user session: a local session id, the channel, an
 * account-to-uid map, one data tunnel and an extra string. Unlike the call messages, the local
 * session id is stored and returned rather than fixed at null.
 */
package com.netease.nimlib.rts.protocol.packet.response.impl;

import com.netease.nimlib.protocol.response.Response;
import com.netease.nimlib.rts.net.protocol.model.tunnel.TunnelInfo;

import java.util.Map;

/**
 * The answer to joining a multi-user session (command 14): its channel, every member's uid and
 * its data tunnel.
 */
public final class RtsHeartbeatCmd extends Response {
    private final String localSessionId;
    private final long channelId;
    private final Map<String, Long> uidMap;
    /**
     * A single TunnelInfo, whereas the call messages carry a list of tunnels together with their
     * types.
     */
    private final TunnelInfo tunnel;
    private final String extra;

    public RtsHeartbeatCmd(String localSessionId, long channelId, Map<String, Long> uidMap, TunnelInfo tunnel,
                           String extra) {
        super(14);
        this.localSessionId = localSessionId;
        this.channelId = channelId;
        this.uidMap = uidMap;
        this.tunnel = tunnel;
        this.extra = extra;
    }

    public String getLocalSessionId() {
        return localSessionId;
    }

    public long getChannelId() {
        return channelId;
    }

    public Map<String, Long> getUidMap() {
        return uidMap;
    }

    public TunnelInfo getTunnel() {
        return tunnel;
    }

    public String getExtra() {
        return extra;
    }
}
