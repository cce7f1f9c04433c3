package com.netease.nimlib.sdk.avchat.model;

/**
 * 点对点通话在其他端被处理的通知
 */
public class AVChatOnlineAckEvent {
}
