/*
 * Base class for route handlers. It keeps the message given at construction, and each subclass
 * performs the jump. isCanRoute returns true unless a subclass overrides it, and RouteManager
 * checks it before dispatching.
 */
package com.netease.lbsservices.teacher.common.route.handler;

import android.content.Context;

import com.netease.lbsservices.teacher.common.route.BaseRouteMessage;

public abstract class BaseHandler {

    protected BaseRouteMessage mMessage;

    public BaseHandler(BaseRouteMessage message) {
        mMessage = message;
    }

    /**
     * 执行跳转
     * @param context
     */
    public abstract void handleRouteMessage(Context context);

    /**
     * 是否可以跳转
     * @return
     */
    public boolean isCanRoute() {
        return true;
    }

}
