/*
 * Request interface for session operations: create, join, accept, reject and hang-up calls,
 * control commands, account queries and a keep-calling notification. Every call except
 * queryUserAccounts returns a future. joinSession2 and createSession1 return abortable futures
 * that yield the session info.
 */
package com.netease.nimlib.rts;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.rts.constant.RTSTunnelType;
import com.netease.nimlib.sdk.rts.model.RTSNotifyOption;

import java.util.List;

public interface RTSService {

    InvocationFuture<AccountListHolder> sendKeepCallingNotifyToIOS(SessionInfo sessionInfo);

    void queryUserAccounts(String sessionId, List<Long> uids);

    InvocationFuture<Void> createSession2(String sessionName, String extra);

    AbortableFuture<SessionInfo> joinSession2(String sessionId);

    InvocationFuture<Void> rejectSession1(SessionInfo sessionInfo);

    InvocationFuture<Void> acceptSession1(SessionInfo sessionInfo);

    InvocationFuture<Void> hangUpSession1(long sessionId);

    AbortableFuture<SessionInfo> createSession1(List<RTSTunnelType> tunnelTypeList, String accid, RTSNotifyOption notifyOption);

    InvocationFuture<Void> sendControlCommand(long channelId, byte command, String content);
}
