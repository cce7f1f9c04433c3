/*
 * Holds one chat message: identity, session, sender, text, attachment and time are fixed at
 * creation, while the push text and payload can still be set. A message is made in one of two
 * ways: outgoing builds one for the logged-in account with a random UUID and the current clock,
 * and of builds one from a server record. toMsg turns a message back into the server's record,
 * writing the attachment as JSON.
 */
package com.netease.nimlib.msg;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;
import java.util.UUID;

import stubs.im.ImServer;

public class IMMessageImpl implements IMMessage {
    private final String uuid, sessionId, fromAccount, content;
    private final SessionTypeEnum sessionType;
    private final MsgAttachment attachment;
    private final long time;
    /**
     * The push text and payload are the only mutable state; the payload map is kept as the
     * reference it was given.
     */
    private String pushContent;
    private Map<String, Object> pushPayload;

    private IMMessageImpl(String uuid, String sessionId, SessionTypeEnum sessionType, String fromAccount,
                          String content, MsgAttachment attachment, long time) {
        this.uuid = uuid;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.fromAccount = fromAccount;
        this.content = content;
        this.attachment = attachment;
        this.time = time;
    }

    /** A new message from the logged-in account. */
    public static IMMessageImpl outgoing(String sessionId, SessionTypeEnum sessionType, String content,
                                         MsgAttachment attachment) {
        return new IMMessageImpl(UUID.randomUUID().toString(), sessionId, sessionType, NimCore.getAccount(),
                content, attachment, System.currentTimeMillis());
    }

    /** A message from the server as the account sees it: its session is the other side, or the team. */
    static IMMessageImpl of(ImServer.Msg msg, String account, MsgAttachment attachment) {
        // A P2P message addressed to this account takes its sender as the session, and any other
        // message keeps to. For example, a P2P message from a to b has session a when b reads it
        // and session b when a reads it.
        String sessionId = msg.sessionType == SessionTypeEnum.P2P && msg.to.equals(account) ? msg.from : msg.to;
        IMMessageImpl message = new IMMessageImpl(msg.uuid, sessionId, msg.sessionType, msg.from, msg.content,
                attachment, msg.time);
        // The push fields are set after construction because the constructor does not take them;
        // outgoing messages get them only through the setters.
        message.pushContent = msg.pushContent;
        message.pushPayload = msg.pushPayload;
        return message;
    }

    /** The message as the server keeps it. */
    ImServer.Msg toMsg() {
        // The attachment is serialised with toJson(true), and a message without one is stored with
        // null.
        return new ImServer.Msg(uuid, fromAccount, sessionId, sessionType, content,
                attachment == null ? null : attachment.toJson(true), pushContent, pushPayload, time);
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public MsgAttachment getAttachment() {
        return attachment;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public String getPushContent() {
        return pushContent;
    }

    @Override
    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    @Override
    public Map<String, Object> getPushPayload() {
        return pushPayload;
    }

    @Override
    public void setPushPayload(Map<String, Object> pushPayload) {
        this.pushPayload = pushPayload;
    }
}
