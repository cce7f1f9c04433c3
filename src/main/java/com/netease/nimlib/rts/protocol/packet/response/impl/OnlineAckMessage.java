/*
 * Records that another client of the same account already answered a call: the channel, an extra
 * string, the accept flag and the answering client's type byte. All are final and read through
 * getters.
 */
package com.netease.nimlib.rts.protocol.packet.response.impl;

import com.netease.nimlib.protocol.response.Response;

/**
 * Another client of this account answered the call (command 6, pushed).
 */
public final class OnlineAckMessage extends Response {
    private final long channelId;
    private final String extra;
    private final boolean agree;
    /**
     * Raw client type byte, returned unchanged; it is not decoded to a named type here.
     */
    private final byte clientType;

    public OnlineAckMessage(long channelId, String extra, boolean agree, byte clientType) {
        super(6);
        this.channelId = channelId;
        this.extra = extra;
        this.agree = agree;
        this.clientType = clientType;
    }

    public boolean isAgree() {
        return agree;
    }

    public long getChannelId() {
        return channelId;
    }

    public String getExtra() {
        return extra;
    }

    public byte getClientType() {
        return clientType;
    }
}
