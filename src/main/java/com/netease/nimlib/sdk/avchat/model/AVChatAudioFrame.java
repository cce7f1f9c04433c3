package com.netease.nimlib.sdk.avchat.model;

/**
 * 一帧音频，供过滤回调使用
 */
public class AVChatAudioFrame {
}
