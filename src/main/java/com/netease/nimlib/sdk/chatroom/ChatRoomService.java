package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;

/**
 * 聊天室
 */
public interface ChatRoomService {
    /**
     * 当前帐号离开聊天室
     */
    void exitChatRoom(String roomId);

    /**
     * 聊天室不存在时回调 onFailed({@link com.netease.nimlib.sdk.ResponseCode#RES_ENONEXIST})
     */
    InvocationFuture<ChatRoomInfo> fetchRoomInfo(String roomId);
}
