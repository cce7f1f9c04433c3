package user.common.stack;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import user.common.log.DebugLog;

/**
 * Keeps the activities that are alive, so that a push can close them all before it opens its
 * page. It follows the activities through the application's lifecycle callbacks.
 */
public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "ActivityStackManager";
    private static final ActivityStackManager instance = new ActivityStackManager();

    /**
     * Not synchronized: lifecycle callbacks come on the main thread, so finishAllActivity belongs
     * there too.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStackManager getInstance() {
        return instance;
    }

    /**
     * Finishes every live activity; the reason is only logged.
     */
    public void finishAllActivity(String reason) {
        DebugLog.i(TAG, "finish all activities: " + reason);
        // Iterates over a copy, so the list may change while finishing without a
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared at once; the later onActivityDestroyed calls then remove nothing.
        activities.clear();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Tracked from create to destroy, in creation order, whether or not the activity is in
        // front.
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
