package com.netease.nimlib.sdk.avchat.model;

/**
 * 点对点呼叫的推送选项
 */
public class AVChatNotifyOption {
}
