package com.netease.nimlib.sdk.avchat.model;

/**
 * 视频采集源，见 {@link com.netease.nimlib.sdk.avchat.AVChatManagerLite#setupVideoCapturer}
 */
public abstract class AVChatVideoCapturer {
}
