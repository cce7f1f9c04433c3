/*
 * Static helpers for the layout check: the application context, detaching a view from its parent,
 * and an activity's content group through LayoutCheckController.
 */
package com.prirovio.activity.LayoutApp;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import user.common.application.SharedApplication;

public class LayoutCheckUtil {

    public static Context getApplicationContext() {
        return SharedApplication.get();
    }

    public static void removeFromParent(View view) {
        // A view without a ViewGroup parent is left alone.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static ViewGroup getContentViewGroup(Activity activity) {
        return LayoutCheckController.getContentViewGroup(activity);
    }
}
