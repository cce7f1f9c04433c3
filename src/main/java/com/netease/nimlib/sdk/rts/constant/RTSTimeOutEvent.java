package com.netease.nimlib.sdk.rts.constant;

/**
 * 超时事件类型
 */

public enum RTSTimeOutEvent {

    /**
     * 对方未接听
     */
    OUTGOING_TIMEOUT,
    /**
     * 自己未接听
     */
    INCOMING_TIMEOUT
}
