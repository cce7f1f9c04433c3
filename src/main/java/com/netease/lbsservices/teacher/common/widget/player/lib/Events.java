/*
 * Integer event ids shared by posters and subscribers, read back through Event.getId().
 */
package com.netease.lbsservices.teacher.common.widget.player.lib;

/**
 * 播放器核心内置事件列表列表
 */
public class Events {

    /**
     * {@link Player#source(Media)}
     */
    public static final int PLAYER_SOURCE = 1;
    /**
     * {@link Player#prepare()}
     */
    public static final int PLAYER_PREPARE = 2;
    /**
     * {@link Player#play(boolean)}
     */
    public static final int PLAYER_CHANGE_PLAY = 3;
    /**
     * {@link Player#seekTo(long)}
     */
    public static final int PLAYER_SEEK_TO = 4;
    /**
     * {@link Player#stop()}
     */
    public static final int PLAYER_STOP = 5;
    /**
     * {@link Player#release()}
     */
    public static final int PLAYER_RELEASE = 6;

    /**
     * Each id must stay distinct, since subscribers such as DefaultStatusComp.onEvent switch on
     * the value.
     */
    public static final int CONTROL_ORIENTATION_BTN_CLICK = 7;

    public static final int ORIENTATION_LANDSCAPE_START = 8;

    public static final int ORIENTATION_LANDSCAPE_END = 9;

}
