package com.netease.nimlib.sdk.avchat.model;

/**
 * 建立的音视频房间
 */
public class AVChatChannelInfo {
}
