/*
 * Contract for a component that supplies the Surface that video is rendered onto; listeners
 * receive each new Surface.
 */
package com.netease.lbsservices.teacher.common.widget.player.extension;

import android.view.Surface;

import com.netease.lbsservices.teacher.common.widget.player.lib.Component;

public interface DisplayComp extends Component {
    interface Listener{
        void onSurfaceUpdate(Surface surface);
    }

    void addListener(Listener listener);
}
