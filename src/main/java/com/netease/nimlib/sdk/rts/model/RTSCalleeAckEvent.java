/*
 * Callee acknowledgement event: a common event plus a tunnel-ready flag that is set separately
 * from construction.
 */
package com.netease.nimlib.sdk.rts.model;

import com.netease.nimlib.rts.SessionInfo;
import com.netease.nimlib.sdk.rts.constant.RTSEventType;

public class RTSCalleeAckEvent extends RTSCommonEvent {

    private boolean isTunReady;

    public RTSCalleeAckEvent(RTSEventType event, SessionInfo sessionInfo) {
        super(event, sessionInfo);
        // The flag starts false for every event type and changes only through setChannelIsReady.
        isTunReady = false;
    }

    public boolean isTunReady() {
        return isTunReady;
    }

    public void setChannelIsReady(boolean req) {
        this.isTunReady = req;
    }
}
