package com.netease.mobidroid.pageview;

/**
 * An activity that reports its fragments as its screens, instead of itself.
 */
public interface ActivityAutoTracker {

    /**
     * True makes the fragments report page views instead of this activity.
     */
    boolean trackFragmentAsScreen();
}
