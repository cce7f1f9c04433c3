/*
 * Distinguishes audio-only calls from video calls, with exactly two constants.
 */
package com.netease.nimlib.sdk.avchat.constant;

/**
 * 通话类型
 */
public enum AVChatType {
    AUDIO,
    VIDEO
}
