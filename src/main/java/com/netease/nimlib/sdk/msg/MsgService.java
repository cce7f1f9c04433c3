/*
 * Interface for sending messages and custom notifications, marking the open chat, registering the
 * custom attachment parser, and querying recent contacts and a session's history. Sends and
 * queries return an InvocationFuture rather than the value itself, so callers wait on or listen to
 * the future for the outcome.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * 消息与最近联系人
 */
public interface MsgService {
    /**
     * 当前没有打开任何会话
     */
    String MSG_CHATTING_ACCOUNT_NONE = "";

    /**
     * 设置正在聊天的会话：它的未读数清零，之后收到的消息不再计入未读
     */
    void setChattingAccount(String account, SessionTypeEnum sessionType);

    /**
     * 自定义消息的附件由这个解析器从 json 还原
     */
    void registerCustomAttachmentParser(MsgAttachmentParser parser);

    /**
     * The Void future carries only completion or failure, no result value.
     */
    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

    /**
     * 发送自定义通知：只投递给在线的对方，不存为消息
     */
    InvocationFuture<Void> sendCustomNotification(CustomNotification notification);

    /**
     * 按最后消息的时间倒序
     */
    InvocationFuture<List<RecentContact>> queryRecentContacts();

    /**
     * 会话里最近的 limit 条消息，按时间正序
     */
    InvocationFuture<List<IMMessage>> queryMessageList(String sessionId, SessionTypeEnum sessionType, int limit);
}
