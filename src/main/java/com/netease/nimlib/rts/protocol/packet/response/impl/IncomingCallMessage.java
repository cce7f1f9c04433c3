/*
 * Carries what an incoming call brings to this client: the channel, the calling account, a uid, a
 * map from account to uid, the tunnel types and tunnel endpoints, a session id, a time tag and the
 * push options. Values are stored as given and handed back by getters. Three methods return
 * constants instead of stored state.
 */
package com.netease.nimlib.rts.protocol.packet.response.impl;

import com.netease.nimlib.protocol.response.Response;
import com.netease.nimlib.rts.net.protocol.model.tunnel.TunnelInfo;
import com.netease.nimlib.sdk.rts.constant.RTSTunnelType;
import com.netease.nimlib.sdk.rts.model.RTSNotifyOption;

import java.util.List;
import java.util.Map;

/**
 * A call for this account (command 3, pushed).
 */
public final class IncomingCallMessage extends Response {
    private final long channelId;
    private final String account;
    private final long userId;
    /**
     * The caller's map object itself is stored, so later changes to that map show through
     * getUidMap.
     */
    private final Map<String, Long> uidMap;
    private final List<RTSTunnelType> tunnelTypes;
    private final List<TunnelInfo> tunnels;
    private final String sessionId;
    private final long timeTag;
    private final RTSNotifyOption notifyOption;

    public IncomingCallMessage(long channelId, String account, long userId, Map<String, Long> uidMap,
                               List<RTSTunnelType> tunnelTypes, List<TunnelInfo> tunnels, String sessionId,
                               long timeTag, RTSNotifyOption notifyOption) {
        super(3);
        this.channelId = channelId;
        this.account = account;
        this.userId = userId;
        this.uidMap = uidMap;
        this.tunnelTypes = tunnelTypes;
        this.tunnels = tunnels;
        this.sessionId = sessionId;
        this.timeTag = timeTag;
        this.notifyOption = notifyOption;
    }

    public long getChannelId() {
        return channelId;
    }

    /** Given by the session manager when the call arrives. */
    public String getLocalSessionId() {
        // Constant null, so callers that need a local session id must get it somewhere other than
        // this message.
        return null;
    }

    public String getAccount() {
        return account;
    }

    /**
     * Constant true, so every incoming call built here is treated as needing an acknowledgement.
     */
    public boolean needsAck() {
        return true;
    }

    public RTSNotifyOption getNotifyOption() {
        return notifyOption;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getTimeTag() {
        return timeTag;
    }

    public List<RTSTunnelType> getTunnelTypes() {
        return tunnelTypes;
    }

    public List<TunnelInfo> getTunnels() {
        return tunnels;
    }

    public Map<String, Long> getUidMap() {
        return uidMap;
    }

    public long getUserId() {
        return userId;
    }

    /**
     * Constant false: no incoming call built by this class is marked silent, whatever notifyOption
     * holds.
     */
    public boolean isSilent() {
        return false;
    }
}
