package com.netease.nimlib.rts.protocol.packet.request.impl;

import com.netease.nimlib.protocol.request.Request;
import com.netease.nimlib.rts.service.impl.RtsServiceImpl;

/**
 * Joins the multi-user session of that name (command 14).
 */
public final class TunnelSessionState extends Request {
    public TunnelSessionState(String sessionName) {
        super(RtsServiceImpl.SERVICE_ID, 14);
        // The session name is the only field, under tag 1; the answer is an RtsHeartbeatCmd.
        put(1, sessionName);
    }
}
