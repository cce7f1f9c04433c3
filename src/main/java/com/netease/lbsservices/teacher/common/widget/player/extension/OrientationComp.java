/*
 * Contract for switching orientation: setOrientation takes ORIENTATION_PORTRAIT or
 * ORIENTATION_LANDSCAPE, and listeners are told whether landscape is now active.
 */
package com.netease.lbsservices.teacher.common.widget.player.extension;

import com.netease.lbsservices.teacher.common.widget.player.lib.Component;

public interface OrientationComp extends Component {
    int ORIENTATION_PORTRAIT = 1;
    int ORIENTATION_LANDSCAPE = 2;

    interface Listener {
        void onOrientationChanged(boolean landscape);
    }

    void setOrientation(int orientation);

    void addListener(OrientationComp.Listener listener);
}
