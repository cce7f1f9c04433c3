package com.netease.lbsservices.teacher.common.widget.player.lib.lifecycle;

/**
 * The start, stop and end of a host (an activity, a fragment's activity, or the application).
 */
public interface Lifecycle {

    void addListener(Listener listener);

    void removeListener(Listener listener);

    interface Listener {
        void onStart();

        void onStop();

        /**
         * This is the last call a listener gets from a host. The application's manager never makes
         * it.
         */
        void onDestroy();
    }
}
