package com.netease.mobidroid.pageview;

import java.util.Map;

/**
 * A screen that gives its own url, title and properties to its page-view event.
 */
public interface FragmentAutoTracker {

    String getScreenUrl();

    String getScreenTitle();

    /**
     * Extra properties added to this screen's page-view event.
     */
    Map<String, String> getTrackProperties();
}
