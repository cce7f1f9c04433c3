/*
 * An Android service that cannot be bound. When created, it registers front/back tracking and
 * activity lifecycle callbacks on the application, then obtains the layout check controller. From
 * then on, each created, resumed, paused or destroyed activity posts an ActivityState on the
 * default EventBus. The started, stopped and state-saving steps post nothing.
 */
package com.prirovio.launcher;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.prirovio.activity.LayoutApp.LayoutCheckController;
import com.prirovio.activity.LayoutApp.monitor.ActivityState;

import org.greenrobot.eventbus.EventBus;

import user.common.application.AppFrontBackHelper;

/**
 * The debug tool, which a debug build starts by name: it follows the app's activities, posting
 * each step of their lives on EventBus, and opens the layout check on the activity in front.
 */
public class PandoraService extends Service {

    private final Application.ActivityLifecycleCallbacks monitor = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            EventBus.getDefault().post(new ActivityState("event_onCreate", activity));
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            EventBus.getDefault().post(new ActivityState("event_onResume", activity));
        }

        @Override
        public void onActivityPaused(Activity activity) {
            EventBus.getDefault().post(new ActivityState("event_onPause", activity));
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            EventBus.getDefault().post(new ActivityState("event_onDestroy", activity));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        AppFrontBackHelper.getInstance().register(getApplication(), null);
        // Registered on the application, so activities created after this point are reported;
        // activities created earlier show up only at their later steps.
        getApplication().registerActivityLifecycleCallbacks(monitor);
        // Only the call matters here; its result is not kept.
        LayoutCheckController.getInstance();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service runs only as a started service.
        return null;
    }
}
