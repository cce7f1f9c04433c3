/*
 * Immutable, serialisable description of a chat room: its id, creator account and an extension
 * map. All are set by the constructor and read through getters.
 */
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;
import java.util.Map;

/**
 * 聊天室信息
 */
public class ChatRoomInfo implements Serializable {
    private final String roomId;
    private final String creator;
    /**
     * The values are untyped Objects, so readers must cast them.
     */
    private final Map<String, Object> extension;

    public ChatRoomInfo(String roomId, String creator, Map<String, Object> extension) {
        this.roomId = roomId;
        this.creator = creator;
        this.extension = extension;
    }

    public String getRoomId() {
        return roomId;
    }

    /**
     * 创建者帐号，直播课里是老师
     */
    public String getCreator() {
        return creator;
    }

    /**
     * 创建者设置的扩展字段
     */
    public Map<String, Object> getExtension() {
        return extension;
    }
}
