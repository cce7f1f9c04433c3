package com.netease.nimlib.rts.protocol.packet.response.impl;

import com.netease.nimlib.protocol.response.Response;
import com.netease.nimlib.rts.net.protocol.model.tunnel.TunnelInfo;
import com.netease.nimlib.sdk.rts.constant.RTSTunnelType;

import java.util.List;
import java.util.Map;

/**
 * The answer to a call (command 1): the new channel, the caller's uid in it, every side's uid, the
 * tunnels and the callees still to be reached.
 */
public final class CallInviteMessage extends Response {
    private final long channelId;
    private final long userId;
    private final Map<String, Long> uidMap;
    private final List<RTSTunnelType> tunnelTypes;
    private final List<TunnelInfo> tunnels;
    private final String sessionId;
    private final long timeTag;
    private final List<String> userAccounts;

    /**
     * Answers RtsServiceImpl.createSession1. userId is the caller's uid in the new channel, uidMap
     * maps each side's account to its uid, and userAccounts lists the callees still to be reached.
     */
    public CallInviteMessage(long channelId, long userId, Map<String, Long> uidMap, List<RTSTunnelType> tunnelTypes,
                             List<TunnelInfo> tunnels, String sessionId, long timeTag, List<String> userAccounts) {
        super(1);
        this.channelId = channelId;
        this.userId = userId;
        this.uidMap = uidMap;
        this.tunnelTypes = tunnelTypes;
        this.tunnels = tunnels;
        this.sessionId = sessionId;
        this.timeTag = timeTag;
        this.userAccounts = userAccounts;
    }

    public long getChannelId() {
        return channelId;
    }

    /** The server doesn't know the caller's local id; the session sets it. */
    public String getLocalSessionId() {
        return null;
    }

    public long getUserId() {
        return userId;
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

    public String getSessionId() {
        return sessionId;
    }

    public Map<String, Long> getUidMap() {
        return uidMap;
    }

    public List<String> getUserAccounts() {
        return userAccounts;
    }
}
