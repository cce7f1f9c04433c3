package com.netease.lbsservices.teacher.common.widget.player.lib.component;

import com.netease.lbsservices.teacher.common.widget.player.lib.Component;
import com.netease.lbsservices.teacher.common.widget.player.lib.Player;
import com.netease.lbsservices.teacher.common.widget.player.lib.event.Event;

import user.common.log.DebugLog;

/**
 * 事件跟踪器
 */
public class EventTracker implements Component {

    private static final String TAG = "PlayerModule - EventTracker";

    /**
     * Does nothing on attach or detach, because this tracker holds no player and only logs the
     * events passed to onEvent.
     */
    @Override
    public void attach(Player player) {

    }

    @Override
    public void detach() {

    }

    @Override
    public void onEvent(Event event) {
        // Ids 1 to 6 are logged as source, prepare, play, seekTo, stop and release; any other id
        // is ignored without logging.
        switch (event.getId()) {
        case 1:
            DebugLog.i(TAG, "source --- " + event.getObj());
            break;
        case 2:
            DebugLog.i(TAG, "prepare");
            break;
        case 3:
            DebugLog.i(TAG, "play --- " + event.getObj());
            break;
        case 4:
            DebugLog.i(TAG, "seekTo --- " + event.getObj());
            break;
        case 5:
            DebugLog.i(TAG, "stop");
            break;
        case 6:
            DebugLog.i(TAG, "release");
            break;
        }
    }

}
