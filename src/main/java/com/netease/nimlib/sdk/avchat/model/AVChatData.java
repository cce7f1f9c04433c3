/*
 * Immutable holder of a joined room's extra string, set once by the constructor.
 */
package com.netease.nimlib.sdk.avchat.model;

/**
 * 加入的房间：房间的扩展信息
 */
public class AVChatData {
    private final String extra;

    public AVChatData(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }
}
