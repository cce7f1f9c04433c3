package com.netease.nimlib.sdk.avchat.model;

/**
 * 建立的音视频房间
 */
public class AVChatChannelInfo {
    private final String channelName;
    private final String extension;

    public AVChatChannelInfo(String channelName, String extension) {
        this.channelName = channelName;
        this.extension = extension;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getExtension() {
        return extension;
    }
}
