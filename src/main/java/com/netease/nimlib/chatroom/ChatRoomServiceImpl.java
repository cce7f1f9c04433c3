/*
 * Enters and leaves chat rooms and edits their queues on the IM server for the logged-in account.
 * Entry is deferred to a posted task that completes the future first and then enters the room; the
 * other calls act at once and return futures that are already completed. Room info is built from
 * the server's room record, and the queue calls turn the server's result code into success or
 * failure.
 */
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

    /**
     * The answer reaches the app before the room's notice of the entry, as from the server: the
     * entry is made on the main thread after the caller has set its callback.
     */
    @Override
    public InvocationFuture<ChatRoomInfo> enterChatRoom(final String roomId) {
        // The account is read at call time, so a login or logout between this call and the posted
        // task does not change who enters.
        final String me = NimCore.getAccount();
        final InvocationFutureImpl<ChatRoomInfo> future = new InvocationFutureImpl<>();
        NimCore.post(new Runnable() {
            @Override
            public void run() {
                ImServer.Room room = ImServer.room(roomId);
                if (me == null || room == null) {
                    // No account gives RES_EXCEPTION and an unknown room gives RES_ENONEXIST; in
                    // both cases nothing is entered.
                    future.complete(me == null ? ResponseCode.RES_EXCEPTION : ResponseCode.RES_ENONEXIST, null);
                    return;
                }
                future.complete(ResponseCode.RES_SUCCESS, info(room));
                ImServer.enterChatRoom(roomId, me);
            }
        });
        return future;
    }

    @Override
    public void exitChatRoom(String roomId) {
        String me = NimCore.getAccount();
        // With no one logged in there is no member to remove, so the call does nothing.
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
        return InvocationFutureImpl.success(info(room));
    }

    private static ChatRoomInfo info(ImServer.Room room) {
        // The extension map is copied, so changes the app makes to the returned info don't reach
        // the server's room record.
        return new ChatRoomInfo(room.id, room.creator, new HashMap<>(room.extension));
    }

    @Override
    public InvocationFuture<Void> updateQueue(String roomId, String key, String value) {
        return result(ImServer.updateChatRoomQueue(roomId, key, value));
    }

    @Override
    public InvocationFuture<Void> pollQueue(String roomId, String key) {
        return result(ImServer.pollChatRoomQueue(roomId, key));
    }

    private static InvocationFuture<Void> result(int code) {
        // Any code other than RES_SUCCESS becomes a failed future carrying that same code.
        return code == ResponseCode.RES_SUCCESS ? InvocationFutureImpl.<Void>success(null) : InvocationFutureImpl.<Void>failure(code);
    }
}
