/*
 * Holds a hang-up notice for one channel: the channel id, the account that hung up and an extra
 * string, set once and read through getters.
 */
package com.netease.nimlib.rts.protocol.packet.response.impl;

import com.netease.nimlib.protocol.response.Response;

/**
 * The other side hung up (command 9, pushed).
 */
public final class HangUpMessage extends Response {
    private final long channelId;
    private final String account;
    private final String extra;

    public HangUpMessage(long channelId, String account, String extra) {
        // Response command id 9 marks this message type.
        super(9);
        this.channelId = channelId;
        this.account = account;
        this.extra = extra;
    }

    public long getChannelId() {
        return channelId;
    }

    public String getAccount() {
        return account;
    }

    public String getExtra() {
        return extra;
    }
}
