/*
 * Holds two recording switches for a session, both off by default; the setters return this so
 * calls can be chained.
 */
package com.netease.nimlib.sdk.rts.model;

/**
 * 会话可选项描述结构。可以进行一些自定义的设置。
 */
public class RTSOptions {
    /**
     * 是否需要录制DATA(即通信内容，不包括音频)。
     */
    private boolean recordDataTun;

    /**
     * 是否需要录制AUDIO。
     */
    private boolean recordAudioTun;

    public boolean isRecordAudioTun() {
        return recordAudioTun;
    }

    public boolean isRecordDataTun() {
        return recordDataTun;
    }

    /**
     * Both flags start false, so a fresh RTSOptions asks for no recording until a setter turns one
     * on.
     */
    public RTSOptions() {
        this.recordDataTun = false;
        this.recordAudioTun = false;
    }

    /**
     * Example: new RTSOptions().setRecordAudioTun(true).setRecordDataTun(true) gives one object
     * with both flags true.
     */
    public RTSOptions setRecordAudioTun(boolean recordAudioTun) {
        this.recordAudioTun = recordAudioTun;
        return this;
    }

    public RTSOptions setRecordDataTun(boolean recordDataTun) {
        this.recordDataTun = recordDataTun;
        return this;
    }
}
