/*
 * Immutable pushed message with a callee's answer to a call: the channel it concerns, the
 * answering account and the accept flag, all set once in the constructor.
 */
package com.netease.nimlib.rts.protocol.packet.response.impl;

import com.netease.nimlib.protocol.response.Response;

/**
 * The callee accepted or rejected (command 5, pushed to the caller).
 */
public final class CalleeAckMessage extends Response {
    private final long channelId;
    private final String account;
    private final boolean agree;

    public CalleeAckMessage(long channelId, String account, boolean agree) {
        // Response command id 5 marks this message type.
        super(5);
        this.channelId = channelId;
        this.account = account;
        this.agree = agree;
    }

    public boolean isAgree() {
        return agree;
    }

    public long getChannelId() {
        return channelId;
    }

    public String getAccount() {
        return account;
    }
}
