package com.netease.nimlib.sdk.avchat.model;

/**
 * 点对点通话的控制通知
 */
public class AVChatControlEvent {
}
