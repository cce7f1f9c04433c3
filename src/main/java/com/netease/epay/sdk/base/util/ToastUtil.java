/*
 * Shows a short, centred toast via the application context. This happens only for a non-null
 * context and non-empty text, and only when CoreData has a positive bizType or wallet mode is on.
 * Otherwise the call does nothing.
 */
package com.netease.epay.sdk.base.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.netease.epay.sdk.base.core.CoreData;

/**
 * Toast封装
 */

public class ToastUtil {

    public static void show(Context context, String text) {
        if (context != null && !TextUtils.isEmpty(text)) {
            if (CoreData.bizType > 0 || CoreData.isOnWalletMode) {

                Toast toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

            }
        }
    }
}
