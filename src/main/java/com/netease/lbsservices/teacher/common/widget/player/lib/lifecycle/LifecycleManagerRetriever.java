/*
 * Hands out one LifecycleManager per activity from a weak map and feeds it start, stop and destroy
 * events from the Application activity callbacks. Those callbacks are registered the first time an
 * activity is looked up. Contexts are unwrapped until an Activity is found; anything else gets the
 * application manager, which receives no events from this class. A destroyed activity's manager is
 * removed before its listeners are told, so a later lookup would create a fresh one.
 */
package com.netease.lbsservices.teacher.common.widget.player.lib.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Finds the lifecycle of a host: one manager per activity, which follows that activity through
 * the application's activity callbacks; a fragment has its activity's. The application's own
 * manager never ends.
 */
public class LifecycleManagerRetriever implements Application.ActivityLifecycleCallbacks {

    /**
     * The single shared retriever, reached through get().
     */
    private static final LifecycleManagerRetriever instance = new LifecycleManagerRetriever();

    /**
     * Weak keys let an activity be collected even if no destroy callback removes it; every access
     * happens under the map's lock.
     */
    private final Map<Activity, LifecycleManager> managers = new WeakHashMap<>();
    private final LifecycleManager applicationManager = new LifecycleManager();
    /**
     * Guarded by the managers lock; it makes the callbacks register with the application at most
     * once.
     */
    private boolean registered;

    public static LifecycleManagerRetriever get() {
        return instance;
    }

    public LifecycleManager get(Context context) {
        // Unwraps ContextWrapper layers, such as a theme wrapper around an activity, until an
        // Activity or a non-wrapper base is reached.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // The application context, a service's context and a null context all end here.
        if (!(context instanceof Activity)) {
            return applicationManager;
        }
        Activity activity = (Activity) context;
        synchronized (managers) {
            // Registration needs an activity to reach the Application, so it waits for the first
            // activity lookup; events that happened before it are not seen.
            if (!registered) {
                activity.getApplication().registerActivityLifecycleCallbacks(this);
                registered = true;
            }
            LifecycleManager manager = managers.get(activity);
            if (manager == null) {
                manager = new LifecycleManager();
                managers.put(activity, manager);
            }
            return manager;
        }
    }

    /**
     * A fragment that is not attached has a null activity and so gets the application manager.
     */
    public LifecycleManager get(Fragment fragment) {
        return get(fragment.getActivity());
    }

    public LifecycleManager get(android.support.v4.app.Fragment fragment) {
        return get(fragment.getActivity());
    }

    /**
     * Looks up without creating, so events for activities nobody asked about are ignored.
     */
    private LifecycleManager find(Activity activity) {
        synchronized (managers) {
            return managers.get(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        LifecycleManager manager = find(activity);
        if (manager != null) {
            manager.onStart();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        LifecycleManager manager = find(activity);
        if (manager != null) {
            manager.onStop();
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The manager is removed under the lock but notified outside it, so listeners that call
        // back into get do not run while holding the lock.
        LifecycleManager manager;
        synchronized (managers) {
            manager = managers.remove(activity);
        }
        if (manager != null) {
            manager.onDestroy();
        }
    }

    /**
     * Only start, stop and destroy are forwarded; the other callbacks are empty.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
