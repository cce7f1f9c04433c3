/*
 * Event object that pairs an event type with session data; every RTSData getter reads straight
 * from the wrapped SessionInfo, so the event keeps no values of its own.
 */
package com.netease.nimlib.sdk.rts.model;

import com.netease.nimlib.rts.SessionInfo;
import com.netease.nimlib.sdk.rts.constant.RTSEventType;
import com.netease.nimlib.sdk.rts.constant.RTSTunnelType;

import java.util.List;

/**
 * RTS信令
 */
public class RTSCommonEvent implements RTSData {

    protected RTSEventType event;
    /**
     * Must be non-null: each getter and setLocalSessionId dereferences it, so a null here throws
     * NullPointerException on first use.
     */
    protected SessionInfo data;

    public RTSCommonEvent(RTSEventType event, SessionInfo data) {
        this.event = event;
        this.data = data;
    }

    @Override
    public String getAccount() {
        return data.getAccount();
    }

    @Override
    public long getChannelId() {
        return data.getChannelId();
    }

    public RTSEventType getEvent() {
        return event;
    }

    @Override
    public String getExtra() {
        return data.getExtra();
    }

    @Override
    public String getLocalSessionId() {
        return data.getLocalSessionId();
    }

    @Override
    public long getTimeTag() {
        return data.getTimeTag();
    }

    @Override
    public List<RTSTunnelType> getTunnelTypes() {
        return data.getTunnelTypes();
    }

    /**
     * Writes into the wrapped SessionInfo, so any other holder of that same object sees the new
     * id.
     */
    public void setLocalSessionId(String sessionId) {
        this.data.setLocalSessionId(sessionId);
    }
}
