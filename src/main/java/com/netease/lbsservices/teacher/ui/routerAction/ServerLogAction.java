package com.netease.lbsservices.teacher.ui.routerAction;

import android.content.Context;

import com.netease.lbsservices.teacher.helper.present.net.HttpClientHelper;

import java.util.Map;

import user.common.router.RouterAction;
import user.common.router.RouterCallback;

/**
 * Stores a log on the app's server (its crash log): data "log" is the JSON text sent.
 */
public class ServerLogAction extends RouterAction {

    /**
     * Returns null at once; the save's outcome is lost without a callback.
     */
    @Override
    public Object invoke(Context context, Map<String, String> data) {
        invokeAsync(context, data, null);
        return null;
    }

    @Override
    public void invokeAsync(Context context, Map<String, String> data, RouterCallback callback) {
        // A missing "log" is sent as null.
        HttpClientHelper.requestCrashSave(data.get("log"), new RouterResponse(callback));
    }
}
