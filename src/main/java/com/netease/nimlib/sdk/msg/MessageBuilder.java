/*
 * Static factories that build outgoing IMMessage objects through IMMessageImpl.outgoing.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.msg.IMMessageImpl;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 构造待发送的消息，之后交给 {@link MsgService#sendMessage}
 */
public class MessageBuilder {

    /**
     * Plain text message: passes null as the attachment.
     */
    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        return IMMessageImpl.outgoing(sessionId, sessionType, text, null);
    }

    /**
     * Same path as createTextMessage, with the attachment passed through alongside the content.
     */
    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, String content,
                                                MsgAttachment attachment, CustomMessageConfig config) {
        return IMMessageImpl.outgoing(sessionId, sessionType, content, attachment);
    }
}
