/*
 * Empty versions of every Player.Report.Listener callback, so a subclass such as
 * DefaultStatusComp's inner PlayerListener overrides only the ones it uses.
 */
package com.netease.lbsservices.teacher.common.widget.player.lib;

import com.netease.lbsservices.teacher.common.widget.player.lib.failure.PlayerFailure;

/**
 * 播放器监听默认实现
 *
 */
public class SimplePlayerListener implements Player.Report.Listener {

    @Override
    public void onStateChanged(int state) {
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onError(PlayerFailure error) {
    }

    @Override
    public void onTimeElapsed(long positionMs) {
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unAppliedRotation, float pixelWidthHeightRatio) {
    }
}
