/*
 * Online-ack event: a common event plus a client type byte, set once in the constructor and read
 * back unchanged.
 */
package com.netease.nimlib.sdk.rts.model;

import com.netease.nimlib.rts.SessionInfo;
import com.netease.nimlib.sdk.rts.constant.RTSEventType;

public class RTSOnlineAckEvent extends RTSCommonEvent {
    /**
     * Stored as passed; not interpreted here.
     */
    private byte clientType;

    public RTSOnlineAckEvent(RTSEventType event, SessionInfo data, byte clientType) {
        super(event, data);
        this.clientType = clientType;
    }

    public byte getClientType() {
        return clientType;
    }
}
