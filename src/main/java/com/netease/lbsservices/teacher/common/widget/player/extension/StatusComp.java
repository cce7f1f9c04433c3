/*
 * Contract for status overlays: setupStatusView pairs a View with one of the four STATUS_ codes,
 * setStatus and clearStatus change the current code, and listeners receive retry and restart
 * clicks.
 */
package com.netease.lbsservices.teacher.common.widget.player.extension;

import android.view.View;

import com.netease.lbsservices.teacher.common.widget.player.lib.Component;

public interface StatusComp extends Component {
    int STATUS_LOADING = 1;
    int STATUS_BUFFERING = 2;
    int STATUS_END = 3;
    int STATUS_ERROR = 4;

    interface Listener {
        void onRetryClicked();

        void onRestartClicked();
    }

    void addListener(Listener listener);

    void setupStatusView(int status, View view);

    void setStatus(int status);

    void clearStatus();
}
