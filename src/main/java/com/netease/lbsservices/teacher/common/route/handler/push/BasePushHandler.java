/*
 * Base class for push handlers, which set the payload map and then act on it.
 */
package com.netease.lbsservices.teacher.common.route.handler.push;

import android.content.Context;

import java.util.Map;

public abstract class BasePushHandler {

    protected Map<String, Object> push;

    public abstract void handleRouteMessage(Context context);


}
