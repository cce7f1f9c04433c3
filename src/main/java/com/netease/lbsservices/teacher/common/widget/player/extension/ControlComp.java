/*
 * Contract for the playback control component: callers set and query its visibility, and listeners
 * hear about visibility changes, play/pause and orientation button clicks, and progress changes
 * and skips.
 */
package com.netease.lbsservices.teacher.common.widget.player.extension;

import com.netease.lbsservices.teacher.common.widget.player.lib.Component;

public interface ControlComp extends Component {
    interface Listener {
        void onControlCompStateChanged(boolean visible);

        void onPlayPauseButtonClicked(boolean play);

        void onOrientationButtonClicked(boolean landscape);

        void onProgressChanged(long current, boolean fromUser);

        void onProgressSkipped(long progress, long timeLeft);
    }

    void addListener(Listener listener);

    void setVisible(boolean visible);

    boolean isVisible();
}
