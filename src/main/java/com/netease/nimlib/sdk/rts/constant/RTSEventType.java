package com.netease.nimlib.sdk.rts.constant;

/**
 * 事件类型,表明{@link com.netease.nimlib.sdk.rts.model.RTSCommonEvent}的类型
 */

public enum RTSEventType {

    /**
     * 未定义的
     */
    UNDEFINE,

    /**
     * 被叫接受会话请求
     */
    CALLEE_ACK_AGREE,
    /**
     * 被叫拒绝会话请求
     */
    CALLEE_ACK_REJECT,

    /**
     * 被叫忙
     */
    CALLEE_ACK_BUSY,

    /**
     * 被叫用户在其他端接受了会话请求
     */
    CALLEE_ONLINE_CLIENT_ACK_AGREE,
    /**
     * 被叫用户在其他端拒绝了会话请求
     */
    CALLEE_ONLINE_CLIENT_ACK_REJECT,

    /**
     * 通话过程对方挂断了会话
     */
    PEER_HANG_UP,

    /**
     * 控制消息
     */
    CONTROL_NOTIFICATION,
    /**
     * 账号与id的映射关系
     */
    NOTIFY_ACCOUNT_ID_MAPPING
}
