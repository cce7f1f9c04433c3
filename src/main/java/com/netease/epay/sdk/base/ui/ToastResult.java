/*
 * Builds a short toast from a string resource, prefixing failures with "× " and using the
 * application context.
 */
package com.netease.epay.sdk.base.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * 业务结果的提示
 */
public class ToastResult {

    public static Toast makeToast(Context context, boolean success, int resId) {
        String text = context.getString(resId);
        return Toast.makeText(context.getApplicationContext(), success ? text : "× " + text, Toast.LENGTH_SHORT);
    }
}
