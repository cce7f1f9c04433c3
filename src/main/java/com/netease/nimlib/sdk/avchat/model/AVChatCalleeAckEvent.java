package com.netease.nimlib.sdk.avchat.model;

/**
 * 被叫方对呼叫的回应（点对点通话）
 */
public class AVChatCalleeAckEvent {
}
