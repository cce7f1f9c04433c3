package com.netease.nimlib.rts.protocol.packet.request.impl;

import com.netease.nimlib.protocol.request.Request;
import com.netease.nimlib.rts.service.impl.RtsServiceImpl;
import com.netease.nimlib.sdk.rts.constant.RTSTunnelType;
import com.netease.nimlib.sdk.rts.model.RTSNotifyOption;

import java.util.List;

/**
 * Calls an account (command 1): the callee, the tunnel types as their byte values, comma
 * separated, and the caller's extra message.
 */
public final class SessionState extends Request {
    public SessionState(List<RTSTunnelType> tunnelTypes, String account, RTSNotifyOption notifyOption) {
        super(RtsServiceImpl.SERVICE_ID, 1);
        StringBuilder types = new StringBuilder();
        // Joins the values with commas and no trailing one: values 1 and 2 give "1,2", and an
        // empty list gives an empty string.
        for (RTSTunnelType type : tunnelTypes) {
            types.append(types.length() == 0 ? "" : ",").append(type.getValue());
        }
        // Tag 3 is null when no notify option is given.
        put(1, account).put(2, types).put(3, notifyOption == null ? null : notifyOption.extendMessage);
    }
}
