package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONObject;

import java.util.Map;

/**
 * 聊天室通知消息的附件，如聊天室信息更新时带上的扩展字段
 */
public class ChatRoomNotificationAttachment implements MsgAttachment {
    private final Map<String, Object> extension;

    public ChatRoomNotificationAttachment(Map<String, Object> extension) {
        this.extension = extension;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }

    @Override
    public String toJson(boolean send) {
        return extension == null ? "{}" : new JSONObject(extension).toString();
    }
}
