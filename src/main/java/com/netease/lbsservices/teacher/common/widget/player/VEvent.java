/*
 * Integer ids posted through PlayerEvent; PlayerHelper posts EVENT_NETWORK_CHANGED with true when
 * resuming and false when holding playback.
 */
package com.netease.lbsservices.teacher.common.widget.player;

public interface VEvent {
    int EVENT_NETWORK_CHANGED = 101; // 网络改变事件
    int EVENT_CONTROLLER_VISIBLE = 102; // 播控按键显示事件
    int EVENT_CONTROLLER_VISIBLE_CHANGED = 103; // 播控按键显示状态改变事件
    int EVENT_COUNT_DOWN_CANCEL = 104; // 播控界面手动取消倒计时
    int EVENT_SEEK_MANUAL = 105;  // 手动Seek事件
    int EVENT_REPLAY_MANUAL = 106; // 手动重播事件
}
