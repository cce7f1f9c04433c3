package com.netease.nimlib.sdk.msg.constant;

/**
 * 会话类型
 */
public enum SessionTypeEnum {
    /** 不指定会话，见 {@link com.netease.nimlib.sdk.msg.MsgService#setChattingAccount} */
    None,
    /**
     * A one-to-one chat; the session id is then the other account.
     */
    P2P,
    Team,
    ChatRoom
}
