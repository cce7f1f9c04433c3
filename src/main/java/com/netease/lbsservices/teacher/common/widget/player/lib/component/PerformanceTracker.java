/*
 * Measures how long media preparation takes. onEvent records the uptime when a prepare event
 * arrives, and a listener registered on the attached player's report logs the elapsed milliseconds
 * when onPrepared fires. The two paths share startTime, so the prepare event has to reach this
 * component before the player reports prepared.
 */
package com.netease.lbsservices.teacher.common.widget.player.lib.component;

import android.os.SystemClock;

import com.netease.lbsservices.teacher.common.widget.player.lib.Component;
import com.netease.lbsservices.teacher.common.widget.player.lib.Events;
import com.netease.lbsservices.teacher.common.widget.player.lib.Player;
import com.netease.lbsservices.teacher.common.widget.player.lib.SimplePlayerListener;
import com.netease.lbsservices.teacher.common.widget.player.lib.event.Event;

import user.common.log.DebugLog;

/**
 * 性能统计
 */
public class PerformanceTracker implements Component {

    private static final String TAG = "PlayerModule - PerformanceTracker";

    private Player player;

    private PlayerListener playerListener = new PlayerListener();

    private long startTime;

    @Override
    public void attach(Player player) {
        // Detaching first removes the listener from any previously attached player, so attaching
        // again never leaves it registered on two players.
        detach();

        this.player = player;
        this.player.report().addListener(playerListener);
    }

    @Override
    public void detach() {
        if (player != null) {
            player.report().removeListener(playerListener);
        }
        this.player = null;
    }

    @Override
    public void onEvent(Event event) {
        switch (event.getId()) {
        // The interval is measured from prepare to onPrepared.
        case Events.PLAYER_PREPARE:
            // 加载播放源时设置加载前时间
            startTime = SystemClock.uptimeMillis();
            break;
        }
    }

    private class PlayerListener extends SimplePlayerListener {

        @Override
        public void onPrepared() {
            // 在prepared后统计加载耗时
            long prepareMs = SystemClock.uptimeMillis() - startTime;
            DebugLog.i(TAG, "onPrepared --- " + prepareMs);
        }
    }
}
