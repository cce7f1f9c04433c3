/*
 * Immutable, serialisable pairing of a room id and a member account, both set once in the
 * constructor.
 */
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;

/**
 * 聊天室成员
 */
public class ChatRoomMember implements Serializable {
    private final String roomId;
    private final String account;

    public ChatRoomMember(String roomId, String account) {
        this.roomId = roomId;
        this.account = account;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getAccount() {
        return account;
    }
}
