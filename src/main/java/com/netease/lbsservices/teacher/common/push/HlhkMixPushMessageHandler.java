package com.netease.lbsservices.teacher.common.push;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.netease.lbsservices.teacher.common.route.RouteManager;
import com.netease.nimlib.sdk.mixpush.MixPushMessageHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * A tapped push notification of the app's own pushes ({url, data}, data as JSON text) goes to its
 * route; any other push is left to the SDK.
 */
public class HlhkMixPushMessageHandler implements MixPushMessageHandler {

    private static final String KEY_URL = "url";
    private static final String KEY_DATA = "data";

    @Override
    public boolean onNotificationClicked(Context context, Map<String, String> payload) {
        // False leaves the push to the SDK.
        if (payload == null || payload.get(KEY_URL) == null) {
            return false;
        }
        // A copy, so that data can be replaced by its parsed object.
        Map<String, Object> push = new HashMap<String, Object>(payload);
        String data = payload.get(KEY_DATA);
        if (data != null) {
            // data must be a JSON object's text; the route gets the parsed object in its place.
            push.put(KEY_DATA, JSON.parseObject(data));
        }
        RouteManager.handleRouteMessage(context, push);
        return true;
    }
}
