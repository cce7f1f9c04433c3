package com.netease.nimlib.sdk.avchat.model;

/**
 * 相机采集源
 */
public class AVChatCameraCapturer extends AVChatVideoCapturer {
}
