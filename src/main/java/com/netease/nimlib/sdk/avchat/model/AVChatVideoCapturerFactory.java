/*
 * Each call returns a new camera capturer; no instance is cached or shared.
 */
package com.netease.nimlib.sdk.avchat.model;

/**
 * 创建视频采集源
 */
public class AVChatVideoCapturerFactory {

    public static AVChatCameraCapturer createCameraCapturer() {
        return new AVChatCameraCapturer();
    }
}
