package com.netease.nimlib.sdk.avchat.model;

/**
 * 点对点通话的挂断等通知
 */
public class AVChatCommonEvent {
}
