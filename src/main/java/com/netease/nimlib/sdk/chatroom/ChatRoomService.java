package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;

/**
 * 聊天室。聊天室的消息与通知消息（成员进出、信息更新）经 MsgServiceObserve 的收消息观察者到达，
 * 会话类型为 ChatRoom
 */
public interface ChatRoomService {
    /**
     * 当前帐号进入聊天室，成功时回调聊天室信息；聊天室不存在时回调 onFailed({@link com.netease.nimlib.sdk.ResponseCode#RES_ENONEXIST})
     */
    InvocationFuture<ChatRoomInfo> enterChatRoom(String roomId);

    /**
     * 当前帐号离开聊天室
     */
    void exitChatRoom(String roomId);

    /**
     * 聊天室不存在时回调 onFailed({@link com.netease.nimlib.sdk.ResponseCode#RES_ENONEXIST})
     */
    InvocationFuture<ChatRoomInfo> fetchRoomInfo(String roomId);

    /**
     * 在聊天室队列里加入或更新一项
     */
    InvocationFuture<Void> updateQueue(String roomId, String key, String value);

    /**
     * 从聊天室队列取出一项
     */
    InvocationFuture<Void> pollQueue(String roomId, String key);
}
