/*
 * Builds in-app route URLs, picks the handler for a route message, and wraps a path in an Intent.
 * RouteManager uses the picked handler to carry out the jump.
 */
package com.netease.lbsservices.teacher.common.route;

import android.content.Intent;

import com.netease.lbsservices.teacher.common.route.handler.BaseHandler;
import com.netease.lbsservices.teacher.common.route.handler.DefaultHandler;
import com.netease.lbsservices.teacher.common.route.handler.SchemeHandler;

public class RouteHelper {

    public static String getInnerScheme() {
        return "haokeappinner";
    }

    public static String getInnerPath(final String url) {
        return getInnerScheme() + "://" + url;
    }

    /**
     * A null or unavailable message gets null, which callers must check for.
     */
    public static BaseHandler getRouterHandler(final BaseRouteMessage message) {
        if (null == message || !message.isAvaliable()) {
            return null;
        }

        // A target class takes precedence over the path. DefaultHandler starts that class
        // directly, and any other message goes to SchemeHandler, which opens the path as a URI.
        if (message.getClazz() != null) {
            return new DefaultHandler(message);
        }

        return new SchemeHandler(message);
    }

    public static Intent getRouteMsgIntent(String url) {
        BaseRouteMessage message = new BaseRouteMessage();
        message.setPath(url);
        // The "EXTRA_ROUTE_MSG" key must match the key that RouteManager reads back with
        // getSerializableExtra.
        return new Intent().putExtra("EXTRA_ROUTE_MSG", message);
    }

}
