/*
 * A sent or received message: uuid, session, sender, content, attachment and time, plus the push
 * text and payload, which are the only parts with setters.
 */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;
import java.util.Map;

/**
 * 一条消息
 */
public interface IMMessage extends Serializable {
    String getUuid();

    /**
     * 会话 id：点对点时为对方帐号，群时为群 id
     */
    String getSessionId();

    SessionTypeEnum getSessionType();

    String getFromAccount();

    String getContent();

    MsgAttachment getAttachment();

    long getTime();

    /**
     * 对方不在线时推送通知的文案
     */
    String getPushContent();

    void setPushContent(String pushContent);

    /**
     * Extra key-value data carried with the push notification.
     */
    Map<String, Object> getPushPayload();

    void setPushPayload(Map<String, Object> pushPayload);
}
