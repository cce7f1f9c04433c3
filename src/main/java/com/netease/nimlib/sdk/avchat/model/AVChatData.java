package com.netease.nimlib.sdk.avchat.model;

/**
 * 加入的房间：频道 id、自己的帐号和房间的扩展信息
 */
public class AVChatData {
    private final long chatId;
    private final String account;
    private final String extra;

    public AVChatData(long chatId, String account, String extra) {
        this.chatId = chatId;
        this.account = account;
        this.extra = extra;
    }

    public long getChatId() {
        return chatId;
    }

    public String getAccount() {
        return account;
    }

    public String getExtra() {
        return extra;
    }
}
