/*
 * Maps each player callback to its own event id and reports it through send. send copies the
 * PlayerInfo's source, current item, data and position into a fresh string map for
 * UserBehavior.doExposeAction. No state is kept between events; each callback stands alone.
 */
package com.netease.lbsservices.teacher.common.widget.player;

import java.util.HashMap;

import user.common.hubble.UserBehavior;

/**
 * Sends the player's tracked events (EventTrackerComp) to the analytics through UserBehavior, one
 * event id per step of a playback, with where it came from, what plays, its data and the position
 * reached (0..1).
 */
public class UserBehaviorTracker implements EventTrackerComp.OnEventTrackerListener {

    /**
     * Event ids passed as the first argument of doExposeAction, one per callback below; changing a
     * value changes what the analytics receives for that step.
     */
    public static final String VIDEO_PREPARE = "video_prepare";
    public static final String VIDEO_PREPARED = "video_prepared";
    public static final String VIDEO_START = "video_start";
    public static final String VIDEO_SEEK = "video_seek";
    public static final String VIDEO_STOP = "video_stop";
    public static final String VIDEO_REPLAY = "video_replay";
    public static final String VIDEO_FINISH = "video_finish";

    @Override
    public void onPrepareStart(EventTrackerComp.PlayerInfo playerInfo) {
        send(VIDEO_PREPARE, playerInfo);
    }

    @Override
    public void onPrepareCompleted(EventTrackerComp.PlayerInfo playerInfo) {
        send(VIDEO_PREPARED, playerInfo);
    }

    @Override
    public void onStart(EventTrackerComp.PlayerInfo playerInfo) {
        send(VIDEO_START, playerInfo);
    }

    @Override
    public void onSeek(EventTrackerComp.PlayerInfo playerInfo) {
        send(VIDEO_SEEK, playerInfo);
    }

    @Override
    public void onStop(EventTrackerComp.PlayerInfo playerInfo) {
        send(VIDEO_STOP, playerInfo);
    }

    @Override
    public void onReplay(EventTrackerComp.PlayerInfo playerInfo) {
        send(VIDEO_REPLAY, playerInfo);
    }

    @Override
    public void onFinish(EventTrackerComp.PlayerInfo playerInfo) {
        send(VIDEO_FINISH, playerInfo);
    }

    /**
     * Builds the attribute map for one event. from and current are put as they are, while data and
     * positionScale are turned into text with String.valueOf, so a position of 0.5 is sent as
     * "0.5".
     */
    private void send(String event, EventTrackerComp.PlayerInfo playerInfo) {
        HashMap<String, String> attr = new HashMap<>();
        attr.put("from", playerInfo.from);
        attr.put("current", playerInfo.current);
        attr.put("data", String.valueOf(playerInfo.data));
        attr.put("position", String.valueOf(playerInfo.positionScale));
        // Reports the event under its id with the attribute map built above.
        UserBehavior.doExposeAction(event, attr);
    }
}
