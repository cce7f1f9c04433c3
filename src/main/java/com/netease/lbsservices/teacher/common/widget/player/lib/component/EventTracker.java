/*
 * Logs player lifecycle events that arrive through onEvent, and adds the event payload for source,
 * play and seek events; it holds no player, so attach and detach do nothing.
 */
package com.netease.lbsservices.teacher.common.widget.player.lib.component;

import com.netease.lbsservices.teacher.common.widget.player.lib.Component;
import com.netease.lbsservices.teacher.common.widget.player.lib.Events;
import com.netease.lbsservices.teacher.common.widget.player.lib.Player;
import com.netease.lbsservices.teacher.common.widget.player.lib.event.Event;

import user.common.log.DebugLog;

/**
 * 事件跟踪器
 */
public class EventTracker implements Component {

    private static final String TAG = "PlayerModule - EventTracker";

    @Override
    public void attach(Player player) {

    }

    @Override
    public void detach() {

    }

    @Override
    public void onEvent(Event event) {
        // Ids other than these six fall through without a log; the payload is joined by string
        // concatenation, so a null payload prints as null.
        switch (event.getId()) {
        case Events.PLAYER_SOURCE:
            DebugLog.i(TAG, "source --- " + event.getObj());
            break;
        case Events.PLAYER_PREPARE:
            DebugLog.i(TAG, "prepare");
            break;
        case Events.PLAYER_CHANGE_PLAY:
            DebugLog.i(TAG, "play --- " + event.getObj());
            break;
        case Events.PLAYER_SEEK_TO:
            DebugLog.i(TAG, "seekTo --- " + event.getObj());
            break;
        case Events.PLAYER_STOP:
            DebugLog.i(TAG, "stop");
            break;
        case Events.PLAYER_RELEASE:
            DebugLog.i(TAG, "release");
            break;
        }
    }

}
