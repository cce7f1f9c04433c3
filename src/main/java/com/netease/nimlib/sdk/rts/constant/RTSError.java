package com.netease.nimlib.sdk.rts.constant;

/**
 * 通道错误码
 */

public interface RTSError {
    /**
     * 麦克风录音错误
     */
    int AUDIO_RECORD_ERROR = 1;
    /**
     * 喇叭无法使用
     */
    int AUDIO_PLAYOUT_ERROR = 2;

    /**
     * 本机协议版本较低
     */
    int PROTOCOL_SELF_LOWER = 50;
    /**
     * 对方协议版本较低
     */
    int PROTOCOL_PEER_LOWER = 51;
}
