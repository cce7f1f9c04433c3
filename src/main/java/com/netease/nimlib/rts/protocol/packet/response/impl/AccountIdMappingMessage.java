/*
 * Holds a command 15 packet: a channel id and a map from String keys to Long values, both fixed at
 * construction and returned as the references given.
 */
package com.netease.nimlib.rts.protocol.packet.response.impl;

import com.netease.nimlib.protocol.response.Response;

import java.util.Map;

/**
 * The accounts of the uids asked for (command 15, pushed).
 */
public final class AccountIdMappingMessage extends Response {
    private final long channelId;
    private final Map<String, Long> uidMap;

    public AccountIdMappingMessage(long channelId, Map<String, Long> uidMap) {
        super(15);
        this.channelId = channelId;
        this.uidMap = uidMap;
    }

    public long getChannelId() {
        return channelId;
    }

    public Map<String, Long> getUidMap() {
        return uidMap;
    }
}
