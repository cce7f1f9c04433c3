/*
 * Defines the playback contract: setters return the Player for chaining, stop and release end
 * playback, and report exposes state and listener registration. PlayerModule implements it by
 * posting an event and forwarding to a worker Player, and DefaultStatusComp consumes its Report
 * callbacks.
 */
package com.netease.lbsservices.teacher.common.widget.player.lib;

import android.view.Surface;

import com.netease.lbsservices.teacher.common.widget.player.lib.failure.PlayerFailure;

/**
 * 播放器功能接口
 *
 */
public interface Player {

    /**
     * State values passed to onStateChanged and returned by Report.state; DefaultStatusComp shows
     * buffering for 1 and end for 3, and clears its overlay for 0 and 2.
     */
    int STATE_IDLE = 0;
    int STATE_BUFFERING = 1;
    int STATE_READY = 2;
    int STATE_END = 3;

    /**
     * 设置播放源
     */
    Player source(Media source);

    /**
     * 准备播放
     */
    Player prepare();

    /**
     * 设置开始/暂停播放
     */
    Player play(boolean playWhenReady);

    /**
     * 跳转到指定的位置播放
     */
    Player seekTo(long positionMs);

    /**
     * 设置播放界面
     */
    Player surface(Surface surface);

    /**
     * 设置声音分贝数
     */
    Player setVolume(float dB);

    /**
     * 停止播放
     */
    void stop();

    /**
     * 释放播放器
     */
    void release();

    /**
     * 获取播放器报告对象
     */
    Report report();

    /**
     * Read side of the player: queries for state, positions and media, plus listener registration.
     */
    interface Report {

        /**
         * 获取当前播放器状态
         */
        int state();

        /**
         * 当前是否允许播放
         */
        boolean allowPlay();

        /**
         * 当前播放的进度(ms)
         */
        long currentPosition();

        /**
         * 当前数据的缓冲进度(ms)
         */
        long currentBuffer();

        /**
         * 返回给定媒体源的总时长(ms)
         */
        long duration();

        /**
         * 当前播放的媒体源
         */
        Media currentSource();

        /**
         * 是否正在准备播放源
         */
        boolean preparing();

        /**
         * 添加播放器监听
         */
        void addListener(Listener listener);

        /**
         * 移除播放器监听
         */
        void removeListener(Listener listener);

        /**
         * Callbacks raised by the player; SimplePlayerListener gives empty versions so a listener
         * overrides only what it needs.
         */
        interface Listener {

            /**
             * 当播放器状态发生改变时通知
             */
            void onStateChanged(int state);

            /**
             * 当播放器播放进度变更时通知
             */
            void onTimeElapsed(long positionMs);

            /**
             * 当播放界面大小变换时通知
             */
            void onVideoSizeChanged(int width, int height, int unAppliedRotation,
                                    float pixelWidthHeightRatio);

            /**
             * 播放准备完毕时通知
             */
            void onPrepared();

            /**
             * 当播放器发生错误时进行通知
             */
            void onError(PlayerFailure error);
        }
    }
}
