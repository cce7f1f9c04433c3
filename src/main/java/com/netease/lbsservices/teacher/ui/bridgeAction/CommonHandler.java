/*
 * Bridge handler that shows the raw data string from the web side as a short toast and never
 * invokes the callback.
 */
package com.netease.lbsservices.teacher.ui.bridgeAction;

import android.widget.Toast;

import com.netease.lbsservices.teacher.common.base.jsbridge.CallBackFunction;
import com.netease.lbsservices.teacher.common.base.jsbridge.IBridgeHandler;
import com.netease.lbsservices.teacher.common.tinker.app.DelegateApplication;

public class CommonHandler implements IBridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        // Uses the application instance as context, so the toast does not need an activity.
        Toast.makeText(DelegateApplication.getInstance(), data, Toast.LENGTH_SHORT).show();
    }
}
