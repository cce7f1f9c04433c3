/*
 * Keeps track of which activity and fragment are on screen and reports each screen view to
 * DATracker as a "pv"/"da_screen" event. install() creates the instance and registers it for the
 * application's activity lifecycle callbacks, and getInstance() returns null until install() has
 * run. Activity creation and resume store the current activity. Resume clears any held fragment
 * and then tracks the activity. The onFragmentResumed/onFragmentPaused overloads set or clear the
 * held fragment only for fragments of the current activity, and a resume triggers trackScreen.
 * referrerUrl carries one screen's URL over to the next tracked screen.
 */
package com.netease.mobidroid.pageview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.mobidroid.DATracker;
import com.netease.mobidroid.DAConfig;
import com.netease.mobidroid.MapUtils;
import com.netease.mobidroid.util.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class ScreenTracker implements Application.ActivityLifecycleCallbacks {
    public static final String TAG = "DA.ScreenLifecycleCallbacks";

    /**
     * Weak references keep this tracker from holding a finished activity or fragment alive, so
     * get() returns null once the object is collected or the reference is cleared.
     */
    private WeakReference activityRef = new WeakReference(null);
    private WeakReference fragmentRef = new WeakReference(null);

    private static ScreenTracker instance = null;
    /**
     * URL of the last tracked screen whose target implements FragmentAutoTracker. It is sent as
     * $referrer on the next such screen.
     */
    private String referrerUrl;

    private ScreenTracker(Context cxt) {
        // The cast requires getApplicationContext() to return an Application. Callback
        // registration is API 14, which matches the @TargetApi level.
        Application app = (Application) cxt.getApplicationContext();
        app.registerActivityLifecycleCallbacks(this);
    }

    public static void install(Context cxt) {
        // Each call replaces the instance that getInstance() returns.
        instance = new ScreenTracker(cxt);
    }

    public static ScreenTracker getInstance() {
        return instance;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger.debug("DA.AppState", "onActivityCreated " + activity.toString());
        // Recording the activity at creation lets fragments that resume before the activity's own
        // onResume still match isInCurrentActivity.
        setCurrentActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger.debug("DA.AppState", "onActivityStarted " + activity.toString());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.debug("DA.AppState", "onActivityResumed " + activity.toString());
        setCurrentActivity(activity);
        // Here is the beginning of the NEW Activity.
        // Clear the previous Fragment WeakReference unconditionally.
        fragmentRef.clear();
        // Activities that opt into fragment screens are not tracked here, because with the
        // fragment reference just cleared, trackScreen would record the bare activity. The
        // fragment's own resume tracks the combined screen instead.
        if (activity instanceof ActivityAutoTracker && ((ActivityAutoTracker) activity).trackFragmentAsScreen()) {
            // do not need to trackScreen() here, Fragment will track itself
        } else {
            trackScreen(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.debug("DA.AppState", "onActivityPaused " + activity.toString());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.debug("DA.AppState", "onActivityStopped " + activity.toString());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Logger.debug("DA.AppState", "onActivitySaveInstanceState " + activity.toString());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.debug("DA.AppState", "onActivityDestroyed " + activity.toString());
    }

    public Object getCurrentFragment() {
        return fragmentRef.get();
    }

    public Activity getCurrentActivity() {
        return (Activity) activityRef.get();
    }

    public void setCurrentActivity(Activity activity) {
        // A null activity is ignored, so the previous current activity stays in place.
        if (null != activity) {
            activityRef = new WeakReference(activity);
        }
    }

    /**
     * Whether the fragment belongs to the current activity.
     */
    private boolean isInCurrentActivity(Object fragment) {
        // The result is false when no activity has been recorded or the recorded one has been
        // collected.
        Activity currentActivity = getCurrentActivity();
        if ((null != currentActivity) && isFragmentInActivity(currentActivity, fragment)) {
            return true;
        } else {
            // no current activity, or the fragment belongs to another one
            return false;
        }
    }

    /**
     * Whether the fragment belongs to the given activity.
     */
    private boolean isFragmentInActivity(Activity activity, Object fragment) {
        return isFragmentOfActivity(fragment, activity);
    }

    /**
     * Checks a single android.app or support fragment against the given activity.
     */
    private boolean isFragmentOfActivity(Object fragment, Activity activity) {
        boolean ret;
        // A null fragment, or an object that is neither fragment type, never matches.
        if (null == fragment || !(fragment instanceof android.app.Fragment || fragment instanceof android.support.v4.app.Fragment)) {
            // empty, or neither an AndroidFragment nor a SupportFragment
            ret = false;
        } else if (fragment instanceof android.app.Fragment && ((android.app.Fragment) fragment).getActivity() == activity) {
            // This compares by identity with getActivity(). A detached fragment returns null
            // there, so it never matches a non-null activity.
            ret = true;
        } else if (fragment instanceof android.support.v4.app.Fragment && ((android.support.v4.app.Fragment) fragment).getActivity() == activity) {
            ret = true;
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * track screen as Activity or Fragment.
     * { $screenName: 'Activity/Fragment', $screenTitle: 'Title', $url: 'Url', $referrer: 'PreviousUrl' }
     *
     * @param activity
     */
    private void trackScreen(Activity activity) {
        // Nothing is sent for a null activity, a missing tracker, a disabled activity class or
        // when flushing is off. It also returns early when a fragment is held but the activity has
        // not opted into fragment screens.
        if (activity != null) {
            DATracker tracker = DATracker.getInstance();
            if (tracker != null) {
                HashSet<String> disabled = tracker.getDisabledActivity();
                // The disabled list is matched against the activity's canonical class name.
                boolean disable = (disabled != null && disabled.contains(activity.getClass().getCanonicalName()));
                if (!disable && DAConfig.getInstance().isFlushEnabled()) {
                    Map<String, String> propertiesMap = new HashMap<String, String>();
                    String screenName = activity.getClass().getSimpleName();
                    // The activity title is the default. A non-empty FragmentAutoTracker title
                    // replaces it below.
                    propertiesMap.put("$screenTitle", String.valueOf(activity.getTitle()));

                    Object fragment = getCurrentFragment();
                    Object target = activity;
                    if (fragment != null) {
                        //track activity/fragment as one screen
                        if (activity instanceof ActivityAutoTracker && ((ActivityAutoTracker) activity).trackFragmentAsScreen()) {
                            // For example, MainActivity holding HomeFragment with
                            // trackFragmentAsScreen() true gives $screenName
                            // "MainActivity/HomeFragment", and the fragment becomes the target for
                            // URL and title lookup.
                            screenName += "/" + fragment.getClass().getSimpleName();
                            target = fragment;
                        } else {
                            Logger.debug(TAG, String.format("Discards Fragment Screen: %s. Its activity does not enable it.", fragment));
                            return;
                        }
                    }
                    propertiesMap.put("$screenName", screenName);
                    if (target instanceof FragmentAutoTracker) {
                        FragmentAutoTracker fragmentAutoTracker = (FragmentAutoTracker) target;
                        String url = fragmentAutoTracker.getScreenUrl();
                        String title = fragmentAutoTracker.getScreenTitle();
                        Map<String, String> trackProperties = fragmentAutoTracker.getTrackProperties();
                        if (trackProperties != null) {
                            MapUtils.merge(trackProperties, propertiesMap, true);
                        }
                        // $referrer is written from the previous URL before referrerUrl is
                        // overwritten. For example, screen A with url "a" and then screen B with
                        // url "b" gives B $referrer "a" and $url "b".
                        if (!TextUtils.isEmpty(referrerUrl)) {
                            propertiesMap.put("$referrer", referrerUrl);
                        }
                        if (!TextUtils.isEmpty(url)) {
                            propertiesMap.put("$url", url);
                        }
                        // This assignment is unconditional, so a target with an empty or null URL
                        // resets the referrer, and the next screen gets no $referrer.
                        referrerUrl = url;
                        if (!TextUtils.isEmpty(title)) {
                            propertiesMap.put("$screenTitle", title);
                        }
                    }
                    tracker.trackEvent("pv", "da_screen", 0, 0.0, 0.0, propertiesMap);
                }
            }
        }
    }

    /**
     * Fragments of other activities are ignored. The reference is replaced, so the most recently
     * resumed fragment is the one tracked as a screen.
     */
    public void onFragmentResumed(Fragment fragment) {
        if (isInCurrentActivity(fragment)) {
            fragmentRef = new WeakReference(fragment);
            trackScreen(getCurrentActivity());
        }
    }

    public void onFragmentPaused(Fragment fragment) {
        if (isInCurrentActivity(fragment)) {
            // Clear the Fragment reference,
            // so that there would be activity tracking after the fragment lifecycle.
            if (fragment == getCurrentFragment()) {
                // The identity check means an older fragment pausing after a newer one resumed
                // leaves the newer reference in place.
                fragmentRef.clear();
            }
        }
    }

    /**
     * Same handling as the android.app.Fragment overload, for support-library fragments.
     */
    public void onFragmentResumed(android.support.v4.app.Fragment fragment) {
        if (isInCurrentActivity(fragment)) {
            fragmentRef = new WeakReference(fragment);
            trackScreen(getCurrentActivity());
        }
    }

    public void onFragmentPaused(android.support.v4.app.Fragment fragment) {
        if (isInCurrentActivity(fragment)) {
            // Clear the Fragment reference,
            // so that there would be activity tracking after the fragment lifecycle.
            if (fragment == getCurrentFragment()) {
                fragmentRef.clear();
            }
        }
    }
}
