package com.netease.mobidroid.pageview;

import android.os.Build;

import com.netease.mobidroid.util.Logger;

// Handles both android.app.Fragment and android.support.v4.app.Fragment,
// forwarding visible fragments to the ScreenTracker.
public class FragmentAgent {
    private static final String TAG_LIFECYCLE = "DA.FragmentLifeCycle";
    private static final String TAG_AGENT = "DA.FragmentAgent";

    /**
     * Only fragments that pass the visibility check reach the ScreenTracker. Hidden or off-screen
     * fragments are ignored.
     */
    public static void onFragmentResume(android.app.Fragment fragment) {
        // Lifecycle tracing is logged at error level but still needs logging enabled.
        Logger.error(TAG_LIFECYCLE, "onFragmentResume: " + fragment);
        if (isFragmentVisible(fragment)) {
            ScreenTracker.getInstance().onFragmentResumed(fragment);
        }
    }

    public static void onFragmentPause(android.app.Fragment fragment) {
        Logger.error(TAG_LIFECYCLE, "onFragmentPause: " + fragment);
        if (isFragmentVisible(fragment)) {
            ScreenTracker.getInstance().onFragmentPaused(fragment);
        }
    }

    /**
     * Support-library overload. It follows the same rules as the android.app version.
     */
    public static void onFragmentResume(android.support.v4.app.Fragment fragment) {
        Logger.error(TAG_LIFECYCLE, "onFragmentResume: " + fragment);
        if (isFragmentVisible(fragment)) {
            ScreenTracker.getInstance().onFragmentResumed(fragment);
        }
    }

    public static void onFragmentPause(android.support.v4.app.Fragment fragment) {
        Logger.error(TAG_LIFECYCLE, "onFragmentPause: " + fragment);
        if (isFragmentVisible(fragment)) {
            ScreenTracker.getInstance().onFragmentPaused(fragment);
        }
    }

    /**
     * A fragment counts as visible when it has an id, is not hidden,
     * has the user-visible hint set and all of its parents are visible.
     */
    // The support Fragment from android/support/v4/app/
    private static boolean isFragmentVisible(android.support.v4.app.Fragment fragment) {
        // The checks run in order, and the first failing one decides the result.
        boolean visible = true;
        // An id of 0 means the fragment has no container id.
        if (fragment.getId() == 0) {
            // skip id-less fragment
            Logger.debug(TAG_AGENT, "skip non-id fragment " + fragment);
            visible = false;
        } else if (fragment.isHidden()) {
            // skip the Hidden fragment
            Logger.debug(TAG_AGENT, "skip hidden fragment " + fragment);
            visible = false;
        } else if (!fragment.getUserVisibleHint()) {
            // skip fragments whose user-visible hint is off
            Logger.debug(TAG_AGENT, "skip !userVisibleHint fragment " + fragment);
            visible = false;
        } else {
            // Recursion ends at a fragment with no parent. A single hidden ancestor makes the
            // whole chain not visible.
            android.support.v4.app.Fragment parent = fragment.getParentFragment();
            // check the parents recursively, up to the root parent
            boolean allParentsVisible = (parent == null) || isFragmentVisible(parent);
            if (!allParentsVisible) {
                Logger.debug(TAG_AGENT, "skip !visible parent fragment " + fragment);
                visible = false;
            }
        }

        return visible;
    }

    // The normal Fragment from android/app.
    // Fragment.getUserVisibleHint is available from API level 15.
    private static boolean isFragmentVisible(android.app.Fragment fragment) {
        boolean visible = true;
        // Below API 15 every android.app fragment is reported as not visible, so none is ever
        // tracked.
        if (Build.VERSION.SDK_INT < 15) {
            // getUserVisibleHint is not available below 15, treat as not visible.
            visible = false;
        } else {
            if (fragment.getId() == 0) {
                // skip id-less fragment
                Logger.debug(TAG_AGENT, "skip non-id fragment " + fragment);
                visible = false;
            } else if (fragment.isHidden()) {
                // skip the Hidden fragment
                Logger.debug(TAG_AGENT, "skip hidden fragment " + fragment);
                visible = false;
            } else if (!fragment.getUserVisibleHint()) {
                // skip fragments whose user-visible hint is off
                Logger.debug(TAG_AGENT, "skip !userVisibleHint fragment " + fragment);
                visible = false;
            } else {
                // getParentFragment() is only available from API 17; below it the parents are not checked.
                boolean allParentsVisible = true;
                // On API 15 and 16 a nested fragment is judged only by its own state.
                if (Build.VERSION.SDK_INT >= 17) {
                    android.app.Fragment parent = fragment.getParentFragment();
                    if (parent != null) {
                        allParentsVisible = isFragmentVisible(parent);
                    }
                }
                if (!allParentsVisible) {
                    Logger.debug(TAG_AGENT, "skip !visible parent fragment " + fragment);
                    visible = false;
                }
            }
        }

        return visible;
    }

    /**
     * Notify the Fragment that its user-visible state has changed.
     * User-visible means the UI is shown to the user.
     *
     * @param isVisibleToUser true if this Fragment's UI is now visible to the user
     */
    public static void setUserVisibleHint(Object fragment, boolean isVisibleToUser) {
        try {
            // The android.app branch is skipped below API 15. The fragment then falls to the
            // support check, which it cannot match.
            if (fragment instanceof android.app.Fragment && Build.VERSION.SDK_INT >= 15) {
                // Indicates if this fragment is currently between onResume() and onPause()
                if (((android.app.Fragment) fragment).isResumed()) {
                    if (!isVisibleToUser || isFragmentVisible((android.app.Fragment) fragment)) {
                        Logger.debug(TAG_AGENT, "setFragmentUserVisibleHint: " + isVisibleToUser + " , isResumed: true @ " + fragment);
                        if (isVisibleToUser) {
                            ScreenTracker.getInstance().onFragmentResumed((android.app.Fragment) fragment);
                        } else {
                            ScreenTracker.getInstance().onFragmentPaused((android.app.Fragment) fragment);
                        }
                    }
                } else {
                    Logger.debug(TAG_AGENT, "setFragmentUserVisibleHint: " + isVisibleToUser + " , isResumed: false @ " + fragment);
                }
            } else if (fragment != null && fragment instanceof android.support.v4.app.Fragment) {
                if (((android.support.v4.app.Fragment) fragment).isResumed()) {
                    if (!isVisibleToUser || isFragmentVisible((android.support.v4.app.Fragment) fragment)) {
                        Logger.debug(TAG_AGENT, "setFragmentUserVisibleHint: " + isVisibleToUser + " , isResumed: true @ " + fragment);
                        if (isVisibleToUser) {
                            ScreenTracker.getInstance().onFragmentResumed((android.support.v4.app.Fragment) fragment);
                        } else {
                            ScreenTracker.getInstance().onFragmentPaused((android.support.v4.app.Fragment) fragment);
                        }
                    }
                } else {
                    Logger.debug(TAG_AGENT, "setFragmentUserVisibleHint: " + isVisibleToUser + " , isResumed: false @ " + fragment);
                }
            }
        } catch (Throwable e) {
            Logger.debug(TAG_AGENT, e.getLocalizedMessage());
        }
    }

    /**
     * Reports a hidden-state change as the opposite user-visible hint.
     *
     * @param hidden true if the fragment is now hidden, false otherwise.
     */
    public static void setFragmentHidden(Object fragment, boolean hidden) {
        setUserVisibleHint(fragment, !hidden);
    }
}
