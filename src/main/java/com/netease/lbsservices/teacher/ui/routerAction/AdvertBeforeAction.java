package com.netease.lbsservices.teacher.ui.routerAction;

import android.content.Context;

import com.netease.lbsservices.teacher.helper.present.net.HttpClientHelper;

import java.util.Map;

import user.common.router.RouterAction;
import user.common.router.RouterCallback;

/**
 * Fetches the adverts shown before a class (data "hashId", the schedule's) and answers the
 * server's JSON text.
 */
public class AdvertBeforeAction extends RouterAction {

    @Override
    public Object invoke(Context context, Map<String, String> data) {
        // The synchronous form fires the request with no callback and returns null at once, so the
        // server's answer is dropped.
        invokeAsync(context, data, null);
        return null;
    }

    @Override
    public void invokeAsync(Context context, Map<String, String> data, RouterCallback callback) {
        // A missing hashId is passed on as null.
        HttpClientHelper.requestAdvertBefore(data.get("hashId"), new RouterResponse(callback));
    }
}
