package com.prirovio.activity.LayoutApp.monitor;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * A step of an activity's life ("event_onCreate", "event_onResume", "event_onPause",
 * "event_onDestroy"), posted on EventBus for the tools.
 */
public class ActivityState {
    public String currentState;
    /**
     * Weak, so a posted state does not keep a destroyed activity alive; get() may return null.
     */
    public WeakReference<Activity> currentActivity;

    public ActivityState(String currentState, Activity activity) {
        this.currentState = currentState;
        this.currentActivity = new WeakReference<>(activity);
    }
}
