/*
 * Wraps a SessionInfo in an RTS event whose getAccountMapping returns the String-to-Long uid map
 * held by the inherited data field.
 */
package com.netease.nimlib.rts;

import com.netease.nimlib.sdk.rts.constant.RTSEventType;
import com.netease.nimlib.sdk.rts.model.RTSCommonEvent;

import java.util.Map;

public final class AccountIdMappingEvent extends RTSCommonEvent {
    public AccountIdMappingEvent(RTSEventType type, SessionInfo info) {
        super(type, info);
    }

    public Map<String, Long> getAccountMapping() {
        return data.getUidMap();
    }
}
