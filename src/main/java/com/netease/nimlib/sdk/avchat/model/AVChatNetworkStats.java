package com.netease.nimlib.sdk.avchat.model;

/**
 * 一个成员的网络统计
 */
public class AVChatNetworkStats {
}
