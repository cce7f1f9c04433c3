/*
 * Entry points for routing. An Intent, a push payload map or a route message is turned into a
 * handler through RouteHelper and run if the handler allows it. The file can also build and post a
 * notification that carries a route message.
 */
package com.netease.lbsservices.teacher.common.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.netease.lbsservices.teacher.common.route.handler.BaseHandler;
import com.netease.lbsservices.teacher.common.route.handler.push.PushHandler;
import com.netease.lbsservices.teacher.common.route.notification.RouteNotificationBuilder;

import java.util.Map;

public class RouteManager {

    // 点击Activity
    public static boolean handleRouteMessage(final Context context, final Intent intent) {
        if (null != intent) {
            // The serialized message extra is checked first, and the Intent's data URI is used
            // only when that extra is absent.
            BaseRouteMessage message = (BaseRouteMessage) intent.getSerializableExtra("EXTRA_ROUTE_MSG");
            Uri uri = intent.getData();
            if (null != message) {
                handleRouteMessage(context, message); // push跳转
                return true;
            } else if (uri != null) {
                message = new BaseRouteMessage();
                String path = RouteHelper.getInnerPath(uri.getHost());
                message.setPath(path);
                handleRouteMessage(context, message); // apk内部跳转
                return true;
            }
        }
        // Returns false when the Intent is null or carries neither the extra nor a data URI.
        return false;
    }


    public static void handleRouteMessage(final Context context, final Map<String, Object> push) {
        // The payload map goes to PushHandler, which dispatches on its "url" entry.
        new PushHandler(push).handleRouteMessage(context);
    }

    // 推送点击
    public static void handleRouteMessage(final Context context, final BaseRouteMessage message) {
        BaseHandler handler = RouteHelper.getRouterHandler(message);
        handleRouteMessage(context, message, handler);
    }

    public static void handleRouteMessage(final Context context, final BaseRouteMessage message, final BaseHandler handler) {
        // A null handler, which a null or unavailable message produces, is skipped silently, as is
        // a handler whose isCanRoute returns false.
        if (handler != null && handler.isCanRoute()) {
            handler.handleRouteMessage(context);
        }
    }

    // 通知栏显示
    public static RouteNotificationBuilder.RouteNotification postRouteNotification(final Context context, final String title, final String contentText) {
        // The shorter overloads pass null for the message and for the builder.
        return postRouteNotification(context, title, contentText, null);
    }

    public static RouteNotificationBuilder.RouteNotification postRouteNotification(final Context context, final String title, final String contentText, final BaseRouteMessage message) {
        return postRouteNotification(context, title, contentText, message, null);
    }

    public static RouteNotificationBuilder.RouteNotification postRouteNotification(final Context context, final String title, final String contentText, final BaseRouteMessage message, final NotificationCompat.Builder notificationBuilder) {
        RouteNotificationBuilder.RouteNotification notification = new RouteNotificationBuilder(context)
                .setTiTle(title)
                .setContent(contentText)
                .setRouteMessage(message)
                .setNotificationBuild(notificationBuilder)
                .build();
        // The notification is posted at once, and the returned object is given to the caller to
        // keep.
        notification.post();
        return notification;
    }

}
