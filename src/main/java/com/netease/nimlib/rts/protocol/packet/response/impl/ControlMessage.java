/*
 * Holds one control command received on a channel: the channel id, the sending account, a single
 * command byte and a free-text extra string. All four are fixed at construction and only read back
 * through getters.
 */
package com.netease.nimlib.rts.protocol.packet.response.impl;

import com.netease.nimlib.protocol.response.Response;

/**
 * A control command from another side (command 11, pushed): its command byte and its content.
 */
public final class ControlMessage extends Response {
    private final long channelId;
    private final String account;
    /**
     * Kept as a raw byte and returned unchanged by getCommandInfo; no mapping to named commands
     * happens here.
     */
    private final byte commandInfo;
    private final String commandExtra;

    public ControlMessage(long channelId, String account, byte commandInfo, String commandExtra) {
        super(11);
        this.channelId = channelId;
        this.account = account;
        this.commandInfo = commandInfo;
        this.commandExtra = commandExtra;
    }

    public long getChannelId() {
        return channelId;
    }

    public String getAccount() {
        return account;
    }

    public byte getCommandInfo() {
        return commandInfo;
    }

    public String getCommandExtra() {
        return commandExtra;
    }
}
