package com.netease.nimlib.sdk.msg.constant;

/**
 * 通知消息的类型
 */
public enum NotificationType {
    /** 成员进入聊天室 */
    ChatRoomMemberIn,
    /** 成员离开聊天室 */
    ChatRoomMemberExit,
    /** 聊天室信息被更新 */
    ChatRoomInfoUpdated
}
