package com.netease.nimlib.chatroom;

import com.netease.nimlib.InvocationFutureImpl;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;

import java.util.HashMap;

import stubs.im.ImServer;

public class ChatRoomServiceImpl implements ChatRoomService {

    @Override
    public void exitChatRoom(String roomId) {
        String me = NimCore.getAccount();
        if (me != null) {
            ImServer.exitChatRoom(roomId, me);
        }
    }

    @Override
    public InvocationFuture<ChatRoomInfo> fetchRoomInfo(String roomId) {
        ImServer.Room room = ImServer.room(roomId);
        if (room == null) {
            return InvocationFutureImpl.failure(ResponseCode.RES_ENONEXIST);
        }
        return InvocationFutureImpl.success(new ChatRoomInfo(room.id, room.creator,
                room.extension == null ? null : new HashMap<>(room.extension)));
    }
}
