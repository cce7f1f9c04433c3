package com.netease.nimlib.sdk.avchat;

import android.content.Context;

import com.netease.nimlib.avchat.AVChatHolder;
import com.netease.nimlib.sdk.Observer;
import com.netease.nrtc.engine.rawapi.IRtcEngine;

import java.util.List;

/**
 * Extends the lite manager with audio mixing, recording and external-audio features. getInstance()
 * returns the same holder instance as AVChatManagerLite.
 */
public abstract class AVChatManager extends AVChatManagerLite {

    /**
     * 通话超时通知
     *
     * @param callTimeoutObserver 观察者
     */
    @Deprecated
    public abstract void observeTimeoutNotification(Observer<Long> callTimeoutObserver, boolean unregister);

    /**
     * 检查权限
     */
    public static List<String> checkPermission(Context context) {
        // Delegates to the RTC engine; the returned list comes straight from
        // IRtcEngine.checkPermission.
        return IRtcEngine.checkPermission(context);
    }

    /**
     * 设置听众角色
     *
     * @param audienceRole   是否设置为听众角色
     * @return 是否设置成功
     */
    public abstract boolean enableAudienceRole(boolean audienceRole);

    /**
     * 当前是否为听众角色
     * @return true 是；false 不是
     */
    public abstract boolean isAudienceRole();

    /**
     * 推送音频流
     * @param data              音频数据
     * @param length            音频数据长度
     * @param format_sampleRate 音频采样率
     * @param format_channels   声道数
     * @param format_bitdepth   位深
     * @param timeStamp         音频数据时间戳
     * @throws NullPointerException, IllegalArgumentException
     */
    @Deprecated
    public abstract int pushExternalAudioData(byte[] data, int length, int format_sampleRate, int format_channels, int format_bitdepth, long timeStamp) throws NullPointerException, IllegalArgumentException;

    /**
     * 推送音频流
     * @param data              音频数据
     * @param length            音频数据长度
     * @param format_sampleRate 音频采样率
     * @param format_channels   声道数
     * @param format_bitdepth   位深
     * @throws NullPointerException, IllegalArgumentException
     */
    public abstract int pushExternalAudioData(byte[] data, int length, int format_sampleRate, int format_channels, int format_bitdepth, boolean isTrack) throws NullPointerException, IllegalArgumentException;

    /**
     * 开始音频录制
     */
    public abstract boolean startAudioRecording();

    /**
     * 停止音频录制
     */
    public abstract boolean stopAudioRecording();

    /**
     * 开启混音
     *
     * @param file_path   文件路径
     * @param cycles      循环播放的次数
     * @param volume      混音的音量
     * @return true为开始成功
     */
    public abstract boolean startAudioMixing(String file_path, boolean loopback, boolean Replace, int cycles, float volume);

    /**
     * 停止播放混音文件
     * @return true为停止成功
     */
    public abstract boolean stopAudioMixing();

    /**
     * 暂停播放混音文件
     * @return true为暂停成功
     */
    public abstract boolean pauseAudioMixing();

    /**
     * 恢复混音
     * @return true为恢复成功
     */
    public abstract boolean resumeAudioMixing();

    /**
     * Recording is started and stopped with the same file path argument.
     */
    public abstract boolean startAVRecording(String format_file_path);

    public abstract boolean stopAVRecording(String format_file_path);

    public abstract boolean startPlayCapturedAudio();

    public abstract boolean stopPlayCapturedAudio();

    /**
     * 设置采集音频的播放音量
     * @return true if OK
     */
    public abstract boolean setPlayCapturedAudioVolume(float volume);

    /**
     * 截图
     * @param path 保存路径
     */
    public abstract boolean takeSnapshot(String path);

    public static AVChatManager getInstance() {
        // Returns the same singleton as AVChatManagerLite.getInstance(); the holder's INSTANCE is
        // expected to be an AVChatManager.
        return AVChatHolder.InstanceHolder.INSTANCE;
    }
}
