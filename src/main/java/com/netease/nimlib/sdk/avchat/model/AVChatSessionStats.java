package com.netease.nimlib.sdk.avchat.model;

/**
 * 一次会话的统计
 */
public class AVChatSessionStats {
}
