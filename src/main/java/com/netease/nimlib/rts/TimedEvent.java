/*
 * Serializable pairing of an RTS event with a timestamp, used as the payload type for RTSObserver
 * observers. Both values are fixed at construction.
 */
package com.netease.nimlib.rts;

import com.netease.nimlib.sdk.rts.model.RTSCommonEvent;

import java.io.Serializable;

public final class TimedEvent implements Serializable {
    private RTSCommonEvent event;
    private long timestamp;

    public TimedEvent(long timestamp, RTSCommonEvent event) {
        this.timestamp = timestamp;
        this.event = event;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final RTSCommonEvent getEvent() {
        return this.event;
    }
}
