package com.netease.nimlib.rts.protocol.packet.request.impl;

import com.netease.nimlib.protocol.request.Request;
import com.netease.nimlib.rts.service.impl.RtsServiceImpl;

/**
 * Tells the server that this client takes no part in the channel (command 12); no answer.
 */
public final class SessionStateEvent extends Request {
    public SessionStateEvent(long channelId) {
        super(RtsServiceImpl.SERVICE_ID, 12);
        // Tag 1 carries the channel id, and no other field is sent.
        put(1, channelId);
    }
}
