/*
 * Read-only summary of one session for the recent list: the contact, its last message's sender,
 * content, attachment and time, and the unread count.
 */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * 最近联系人：一个会话和它的最后一条消息、未读数
 */
public interface RecentContact {
    /**
     * 点对点时为对方帐号，群时为群 id
     */
    String getContactId();

    SessionTypeEnum getSessionType();

    /**
     * 最后一条消息的发送者
     */
    String getFromAccount();

    String getContent();

    MsgAttachment getAttachment();

    long getTime();

    int getUnreadCount();
}
