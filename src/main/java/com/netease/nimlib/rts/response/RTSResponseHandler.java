/*
 * Turns RTS protocol responses, chosen by command id, into SDK objects. Replies to earlier
 * requests go to notifyResponse with a SessionInfo, AccountListHolder or null payload, and the
 * original request fetched with getRequest can cause a successful reply to be dropped. Peer
 * notifications become RTS events, wrapped in a TimedEvent keyed by channel id and posted on
 * RtsEventBus. Incoming calls are built into a SessionInfo and, unless silent, broadcast to the
 * app, and command ids not listed are ignored.
 */
package com.netease.nimlib.rts.response;

import android.content.Intent;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.log.LogUtil2;
import com.netease.nimlib.protocol.RequestSender;
import com.netease.nimlib.protocol.handler.ResponseHandler;
import com.netease.nimlib.protocol.response.Response;
import com.netease.nimlib.rts.AccountIdMappingEvent;
import com.netease.nimlib.rts.AccountListHolder;
import com.netease.nimlib.rts.SessionInfo;
import com.netease.nimlib.rts.TimedEvent;
import com.netease.nimlib.rts.event.RtsEventBus;
import com.netease.nimlib.rts.protocol.packet.request.impl.SessionState;
import com.netease.nimlib.rts.protocol.packet.request.impl.SessionStateEvent;
import com.netease.nimlib.rts.protocol.packet.request.impl.TunnelSessionState;
import com.netease.nimlib.rts.protocol.packet.response.impl.AccountIdMappingMessage;
import com.netease.nimlib.rts.protocol.packet.response.impl.AccountMappingMessage;
import com.netease.nimlib.rts.protocol.packet.response.impl.CallInviteMessage;
import com.netease.nimlib.rts.protocol.packet.response.impl.CalleeAckMessage;
import com.netease.nimlib.rts.protocol.packet.response.impl.CommonResponse;
import com.netease.nimlib.rts.protocol.packet.response.impl.ControlMessage;
import com.netease.nimlib.rts.protocol.packet.response.impl.HangUpMessage;
import com.netease.nimlib.rts.protocol.packet.response.impl.IncomingCallMessage;
import com.netease.nimlib.rts.protocol.packet.response.impl.NegotiateResponse;
import com.netease.nimlib.rts.protocol.packet.response.impl.OnlineAckMessage;
import com.netease.nimlib.rts.protocol.packet.response.impl.RtsHeartbeatCmd;
import com.netease.nimlib.rts.util.ApiLevelChecker;
import com.netease.nimlib.sdk.rts.constant.RTSEventType;
import com.netease.nimlib.sdk.rts.constant.RTSTunnelType;
import com.netease.nimlib.sdk.rts.model.RTSCalleeAckEvent;
import com.netease.nimlib.sdk.rts.model.RTSCommonEvent;
import com.netease.nimlib.sdk.rts.model.RTSControlEvent;
import com.netease.nimlib.sdk.rts.model.RTSOnlineAckEvent;

import java.util.Collections;

public final class RTSResponseHandler extends ResponseHandler {

    @Override
    public void handleResponse(Response command) {
        // Each case casts the response to the message class for that id; a response of another
        // class would throw ClassCastException.
        switch (command.getCommandId()) {
            case 1: {
                CallInviteMessage message = (CallInviteMessage) command;

                SessionState state = (SessionState) getRequest(message);
                // Stays null when the reply failed, so notifyResponse is then called with no
                // payload.
                SessionInfo sessionInfo = null;

                if (message.isSuccess()) {

                    // If the original request reports isReceived, a successful reply is answered
                    // with a SessionStateEvent for its channel and nothing is notified.
                    if (state.isReceived()) {
                        RequestSender.getInstance().send(new SessionStateEvent(message.getChannelId()));
                        return;
                    }

                    // Copies the reply's ids, time tag, tunnel types, tunnels, uid map and user
                    // accounts into a fresh SessionInfo for notifyResponse.
                    sessionInfo = new SessionInfo();
                    sessionInfo.setLocalSessionId(message.getLocalSessionId());
                    sessionInfo.setUserId(message.getUserId());
                    sessionInfo.setChannelId(message.getChannelId());
                    sessionInfo.setTimeTag(message.getTimeTag());
                    sessionInfo.setTunnelTypes(message.getTunnelTypes());
                    sessionInfo.addTunnels(message.getTunnels());
                    sessionInfo.setSessionId(message.getSessionId());
                    sessionInfo.setUidMap(message.getUidMap());
                    sessionInfo.setUserAccounts(message.getUserAccounts());
                }

                notifyResponse(message, sessionInfo);
            }
            break;
            case 4:
            case 8:
            case 10: {
                // These ids are notified as a plain CommonResponse with no extra payload.
                notifyResponse((CommonResponse) command, null);
            }
            break;
            case 5: {
                CalleeAckMessage message = (CalleeAckMessage) command;
                // Example: isAgree true gives CALLEE_ACK_AGREE and false gives CALLEE_ACK_REJECT;
                // either is posted wrapped with the message's channel id.
                RTSEventType type = message.isAgree() ? RTSEventType.CALLEE_ACK_AGREE : RTSEventType.CALLEE_ACK_REJECT;
                RTSCalleeAckEvent event = new RTSCalleeAckEvent(type, new SessionInfo(message.getChannelId(), message.getAccount()));
                RtsEventBus.post(new TimedEvent(message.getChannelId(), event));
            }
            break;
            case 9: {
                HangUpMessage message = (HangUpMessage) command;
                // The hang-up event carries the peer account and the message's extra.
                RTSCommonEvent event = new RTSCommonEvent(RTSEventType.PEER_HANG_UP, new SessionInfo(message.getChannelId(), message.getAccount(), message.getExtra()));
                RtsEventBus.post(new TimedEvent(message.getChannelId(), event));
            }
            break;
            case 11: {
                ControlMessage message = (ControlMessage) command;
                // The control event keeps the command info and the command extra as separate
                // fields.
                RTSControlEvent event = new RTSControlEvent(RTSEventType.CONTROL_NOTIFICATION, new SessionInfo(message.getChannelId(), message.getAccount()), message.getCommandInfo(), message.getCommandExtra());
                RtsEventBus.post(new TimedEvent(message.getChannelId(), event));
            }
            break;
            case 6: {
                OnlineAckMessage message = (OnlineAckMessage) command;
                // No account is set for online acks; the event carries the extra and the client
                // type instead.
                RTSOnlineAckEvent event = new RTSOnlineAckEvent(message.isAgree() ? RTSEventType.CALLEE_ONLINE_CLIENT_ACK_AGREE : RTSEventType.CALLEE_ONLINE_CLIENT_ACK_REJECT,
                        new SessionInfo(message.getChannelId(), null, message.getExtra()), message.getClientType());
                RtsEventBus.post(new TimedEvent(message.getChannelId(), event));
            }
            break;
            case 14: {
                RtsHeartbeatCmd heartbeatCmd = (RtsHeartbeatCmd) command;
                // Handled like id 1: a successful reply whose TunnelSessionState request reports
                // isReceived is dropped without notifying, and a failed reply is notified with
                // null.
                TunnelSessionState state = (TunnelSessionState) getRequest(heartbeatCmd);

                SessionInfo sessionInfo = null;
                if (heartbeatCmd.isSuccess()) {

                    if (state.isReceived()) {
                        return;
                    }

                    sessionInfo = new SessionInfo();
                    // The local user id is looked up in the reply's uid map under the account
                    // currently logged in to NimCore.
                    sessionInfo.setUserId(heartbeatCmd.getUidMap().get(NimCore.getAccount()));
                    sessionInfo.setLocalSessionId(heartbeatCmd.getLocalSessionId());
                    sessionInfo.setChannelId(heartbeatCmd.getChannelId());
                    sessionInfo.addTunnels(Collections.singletonList(heartbeatCmd.getTunnel()));
                    sessionInfo.setUidMap(heartbeatCmd.getUidMap());
                    // The session built from this reply is fixed to one tunnel and the single
                    // tunnel type DATA.
                    sessionInfo.setTunnelTypes(Collections.singletonList(RTSTunnelType.DATA));
                    sessionInfo.setExtra(heartbeatCmd.getExtra());
                }

                notifyResponse(heartbeatCmd, sessionInfo);
            }
            break;

            case 3: {
                IncomingCallMessage message = (IncomingCallMessage) command;

                // On an unsupported API level the call is answered with a SessionStateEvent and no
                // session info is built.
                if (!ApiLevelChecker.isSupported()) {
                    RequestSender.getInstance().send(new SessionStateEvent(message.getChannelId()));
                    return;
                }

                // Unlike id 1, this SessionInfo records the message account, the needs-ack flag
                // and the notify option, and it is neither notified nor posted on the event bus.
                SessionInfo sessionData = new SessionInfo();
                sessionData.setLocalSessionId(message.getLocalSessionId());
                sessionData.setAccount(message.getAccount());
                sessionData.setChannelId(message.getChannelId());
                sessionData.setNeedsAck(message.needsAck());
                sessionData.setNotifyOption(message.getNotifyOption());
                sessionData.setSessionId(message.getSessionId());
                sessionData.setTimeTag(message.getTimeTag());
                sessionData.setTunnelTypes(message.getTunnelTypes());
                sessionData.addTunnels(message.getTunnels());
                sessionData.setUidMap(message.getUidMap());
                sessionData.setUserId(message.getUserId());

                // Only non-silent calls are broadcast; the action and the receiver permission are
                // both prefixed with the app's package name, so only receivers holding that
                // permission get the SessionInfo extra.
                if (!message.isSilent()) {
                    Intent intent = new Intent(NimCore.getContext().getPackageName() + ".ACTION.RECEIVE_RTS_NOTIFICATION");
                    intent.putExtra("com.netease.nim.EXTRA.BROADCAST_MSG", sessionData);
                    NimCore.getContext().sendBroadcast(intent, NimCore.getContext().getPackageName() + ".permission.RECEIVE_MSG");
                    LogUtil2.info("", "send broadcast to notify incoming session");
                    LogUtil2.info("RTSResponseHandler", "receive an online incoming call");
                }
            }
            break;
            case 13:
                // Negotiate replies are notified with no payload.
                notifyResponse((NegotiateResponse) command, null);
                break;
            case 2: {
                AccountMappingMessage message = (AccountMappingMessage) command;
                // On success the account list is wrapped in an AccountListHolder; on failure
                // notifyResponse gets null.
                notifyResponse(message, message.isSuccess() ? new AccountListHolder(message.getAccounts()) : null);
            }
            break;
            case 15: {
                AccountIdMappingMessage message = (AccountIdMappingMessage) command;
                // Holds only the channel id and uid map, which AccountIdMappingEvent returns from
                // getAccountMapping.
                SessionInfo info = new SessionInfo();
                info.setChannelId(message.getChannelId());
                info.setUidMap(message.getUidMap());
                AccountIdMappingEvent event = new AccountIdMappingEvent(RTSEventType.NOTIFY_ACCOUNT_ID_MAPPING, info);
                RtsEventBus.post(new TimedEvent(message.getChannelId(), event));
            }
            break;
        }


    }
}
