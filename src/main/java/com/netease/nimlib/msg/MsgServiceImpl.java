/*
 * Sends messages, queries history and recent contacts, and registers observers against the IM
 * server, always acting as the account NimCore reports as logged in. Outgoing messages become
 * server records through IMMessageImpl.toMsg. Every record that comes back passes through
 * toMessage, whether it was delivered, queried or is the last message of a recent contact.
 * toMessage rebuilds the attachment first as a chat-room notification and otherwise with the app's
 * registered parser. A successful send and each delivery also push the updated recent-contact
 * entry for that session to the recent observers.
 */
package com.netease.nimlib.msg;

import com.netease.nimlib.InvocationFutureImpl;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.im.ImServer;

/**
 * Sends messages through the IM server, and turns what it delivers and keeps into messages and
 * recent contacts, with attachments rebuilt by the registered parser.
 */
public class MsgServiceImpl implements MsgService, MsgServiceObserve {
    /**
     * Copy-on-write lists let observers be added or removed while a notification is iterating
     * them.
     */
    private final List<Observer<List<IMMessage>>> receiveObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<RecentContact>>> recentObservers = new CopyOnWriteArrayList<>();
    /**
     * The app's attachment parser; it is null until registered, and a later registration replaces
     * the earlier one.
     */
    private MsgAttachmentParser parser;

    @Override
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        String me = NimCore.getAccount();
        // With nobody logged in, the call does nothing.
        if (me != null) {
            // Either the NONE account constant or a None session type clears the chatting account,
            // which is sent to the server as null.
            boolean none = MSG_CHATTING_ACCOUNT_NONE.equals(account) || sessionType == SessionTypeEnum.None;
            ImServer.setChatting(me, none ? null : account, sessionType);
        }
    }

    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        String me = NimCore.getAccount();
        if (me == null) {
            return InvocationFutureImpl.failure(ResponseCode.RES_EXCEPTION);
        }
        // Only IMMessageImpl instances can be sent; any other IMMessage fails this cast.
        int code = ImServer.send(((IMMessageImpl) message).toMsg());
        if (code == ResponseCode.RES_SUCCESS) {
            // Once the server accepts the message, the recent entry for its session is refreshed
            // so observers see the new last message.
            notifyRecent(me, message.getSessionId(), message.getSessionType());
            return InvocationFutureImpl.success(null);
        }
        return InvocationFutureImpl.failure(code);
    }

    @Override
    public InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
        String me = NimCore.getAccount();
        if (me == null) {
            return InvocationFutureImpl.failure(ResponseCode.RES_EXCEPTION);
        }
        int code = ImServer.sendNotification(me, notification.getSessionId(), notification.getContent());
        // Unlike sendMessage, a custom notification does not touch recent contacts.
        return code == ResponseCode.RES_SUCCESS ? InvocationFutureImpl.<Void>success(null) : InvocationFutureImpl.<Void>failure(code);
    }

    @Override
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        String me = NimCore.getAccount();
        List<RecentContact> list = new ArrayList<>();
        // With no logged-in account, the query succeeds with an empty list instead of failing.
        if (me != null) {
            for (ImServer.Recent recent : ImServer.recentContacts(me)) {
                list.add(toContact(me, recent));
            }
        }
        return InvocationFutureImpl.success(list);
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageList(String sessionId, SessionTypeEnum sessionType, int limit) {
        String me = NimCore.getAccount();
        List<IMMessage> list = new ArrayList<>();
        if (me != null) {
            // limit goes to the server unchanged, and the list keeps the server's order.
            for (ImServer.Msg msg : ImServer.history(me, sessionId, sessionType, limit)) {
                list.add(toMessage(me, msg));
            }
        }
        return InvocationFutureImpl.success(list);
    }

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        NimCore.observe(receiveObservers, observer, register);
    }

    @Override
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        NimCore.observe(recentObservers, observer, register);
    }

    /** A message the server delivered to the logged-in account. */
    public void onReceive(ImServer.Msg msg) {
        String me = NimCore.getAccount();
        if (me == null) {
            return;
        }
        IMMessage message = toMessage(me, msg);
        // Receive observers get each delivered message on its own, as a one-element list, before
        // the recent-contact update.
        NimCore.notify(receiveObservers, Collections.singletonList(message));
        notifyRecent(me, message.getSessionId(), message.getSessionType());
    }

    private void notifyRecent(String me, String contactId, SessionTypeEnum sessionType) {
        // The server may have no recent entry for the session; in that case the recent observers
        // are not notified.
        ImServer.Recent recent = ImServer.recentContact(me, contactId, sessionType);
        if (recent != null) {
            NimCore.notify(recentObservers, Collections.singletonList(toContact(me, recent)));
        }
    }

    private IMMessage toMessage(String me, ImServer.Msg msg) {
        return IMMessageImpl.of(msg, me, parse(msg.attach));
    }

    private RecentContact toContact(String me, ImServer.Recent recent) {
        // The recent entry's last message goes through the same attachment parsing as any other
        // message.
        return new RecentContactImpl(recent.contactId, recent.sessionType, recent.unread, toMessage(me, recent.last));
    }

    /** A chat room's notification is the SDK's own attachment; the others are the app parser's. */
    private MsgAttachment parse(String attach) {
        // A message with no attachment text gets a null attachment, and neither parser is asked.
        if (attach == null) {
            return null;
        }
        MsgAttachment notification = ChatRoomNotificationAttachment.parse(attach);
        // The chat-room notification parser goes first. If it returns null and an app parser is
        // registered, the app parser decides; otherwise the null stands.
        return notification != null || parser == null ? notification : parser.parse(attach);
    }
}
