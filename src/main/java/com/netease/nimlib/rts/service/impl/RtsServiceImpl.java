/*
 * Turns each RTS service call into a request for service 24 and hands it to the shared
 * RequestSender, returning the sender's future unchanged. Simple commands go through send, which
 * puts the channel id under tag 1 and one value under tag 2. Creating and joining sessions instead
 * send their own request objects. Nothing is stored between calls.
 */
package com.netease.nimlib.rts.service.impl;

import com.netease.nimlib.protocol.RequestSender;
import com.netease.nimlib.protocol.request.Request;
import com.netease.nimlib.rts.AccountListHolder;
import com.netease.nimlib.rts.RTSService;
import com.netease.nimlib.rts.SessionInfo;
import com.netease.nimlib.rts.protocol.packet.request.impl.SessionState;
import com.netease.nimlib.rts.protocol.packet.request.impl.TunnelSessionState;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.rts.constant.RTSTunnelType;
import com.netease.nimlib.sdk.rts.model.RTSNotifyOption;
import com.netease.nimlib.service.ServiceConfig;

import java.util.List;

/**
 * The RTS requests. Their answers come back through RTSResponseHandler, which completes the
 * returned futures.
 */
public class RtsServiceImpl extends ServiceConfig implements RTSService {
    /**
     * Service id stamped on every Request constructed in this class, both in send and in the
     * direct constructions.
     */
    public static final int SERVICE_ID = 24;

    /**
     * The type parameter T is inferred from the caller's return type. The value under tag 2 may be
     * null, as it is for the keep-calling and hang-up commands.
     */
    private static <T> InvocationFuture<T> send(int commandId, long channelId, Object value) {
        return RequestSender.getInstance().send(new Request(SERVICE_ID, commandId).put(1, channelId).put(2, value));
    }

    @Override
    public InvocationFuture<AccountListHolder> sendKeepCallingNotifyToIOS(SessionInfo sessionInfo) {
        // Command 2 carries only the channel id; tag 2 is put as null.
        return send(2, sessionInfo.getChannelId(), null);
    }

    @Override
    public void queryUserAccounts(String sessionId, List<Long> uids) {
        StringBuilder list = new StringBuilder();
        for (Long uid : uids) {
            // Builds a comma-separated list with no leading comma. For uids 7, 8 and 9 the first
            // pass appends "7", then ",8" and ",9", giving "7,8,9". An empty list yields an empty
            // builder.
            list.append(list.length() == 0 ? "" : ",").append(uid);
        }
        // The StringBuilder itself, not a String, goes under tag 2. The future from send is
        // discarded, so no result reaches the caller.
        RequestSender.getInstance().send(new Request(SERVICE_ID, 15).put(1, sessionId).put(2, list));
    }

    @Override
    public InvocationFuture<Void> createSession2(String sessionName, String extra) {
        return RequestSender.getInstance().send(new Request(SERVICE_ID, 4).put(1, sessionName).put(2, extra));
    }

    @Override
    public AbortableFuture<SessionInfo> joinSession2(String sessionId) {
        return RequestSender.getInstance().send(new TunnelSessionState(sessionId));
    }

    @Override
    public InvocationFuture<Void> rejectSession1(SessionInfo sessionInfo) {
        // Reject and accept share command 13 and differ only in the value under tag 2: 0 rejects,
        // 1 accepts.
        return send(13, sessionInfo.getChannelId(), 0);
    }

    @Override
    public InvocationFuture<Void> acceptSession1(SessionInfo sessionInfo) {
        return send(13, sessionInfo.getChannelId(), 1);
    }

    @Override
    public InvocationFuture<Void> hangUpSession1(long sessionId) {
        // The parameter named sessionId is sent under tag 1, the slot the other commands use for
        // the channel id.
        return send(8, sessionId, null);
    }

    @Override
    public AbortableFuture<SessionInfo> createSession1(List<RTSTunnelType> tunnelTypeList, String accid,
                                                       RTSNotifyOption notifyOption) {
        return RequestSender.getInstance().send(new SessionState(tunnelTypeList, accid, notifyOption));
    }

    @Override
    public InvocationFuture<Void> sendControlCommand(long channelId, byte command, String content) {
        // Unlike send, this puts three tags: the channel id, the command byte and the content
        // string.
        return RequestSender.getInstance().send(new Request(SERVICE_ID, 10).put(1, channelId).put(2, command)
                .put(3, content));
    }
}
