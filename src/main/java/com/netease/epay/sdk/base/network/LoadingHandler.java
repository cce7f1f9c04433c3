/*
 * Singleton that keeps at most one non-cancelable progress dialog per activity. The dialog is
 * shown when a request starts and removed when it ends.
 */
package com.netease.epay.sdk.base.network;

import android.app.Activity;
import android.app.ProgressDialog;

import java.util.WeakHashMap;

/**
 * 请求进行中的加载框，每个activity一个
 */
public class LoadingHandler {
    private static final LoadingHandler INSTANCE = new LoadingHandler();
    /**
     * Weak keys let an entry for a discarded activity be dropped without an explicit dismiss.
     */
    private final WeakHashMap<Activity, ProgressDialog> dialogs = new WeakHashMap<>();

    public static LoadingHandler getInstance() {
        return INSTANCE;
    }

    public void showLoading(Activity activity) {
        // A second request for the same activity reuses the open dialog, so the first dismiss
        // closes it for both requests.
        if (activity == null || activity.isFinishing() || dialogs.containsKey(activity)) {
            return;
        }
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("加载中...");
        dialog.setCancelable(false);
        dialog.show();
        dialogs.put(activity, dialog);
    }

    public void dismissLoading(Activity activity) {
        // Removing first makes a call with no dialog, or with an already hidden one, do nothing.
        ProgressDialog dialog = dialogs.remove(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
