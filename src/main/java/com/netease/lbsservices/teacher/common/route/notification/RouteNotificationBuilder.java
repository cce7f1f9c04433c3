/*
 * Builds and shows one system notification that, when tapped, starts RouteIntentService with a
 * route message. The builder collects a title, content text and message. It starts from a default
 * NotificationCompat.Builder made in its constructor, which an external builder may replace.
 * build() hands these values to the inner RouteNotification, whose constructor writes the title,
 * text and tap intent into that builder; post() then shows the result and cancel() removes it.
 * Both use notification id 0, so only one such notification is visible at a time.
 */
package com.netease.lbsservices.teacher.common.route.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.route.BaseRouteMessage;
import com.netease.lbsservices.teacher.common.route.service.RouteIntentService;

public class RouteNotificationBuilder {

    /**
     * Intent extra key under which the route message travels to RouteIntentService.
     */
    public static final String EXTRA_ROUTE_MSG = "EXTRA_ROUTE_MSG";
    private static final String CHANNEL_ID = "route";

    private NotificationCompat.Builder mBuilder;
    private Context mContext;
    private String title;
    private String content;
    private BaseRouteMessage routeMessage;

    /**
     * Each call wraps the same builder object, so a second build() overwrites the title, text and
     * tap intent set by the first.
     */
    public RouteNotification build() {

        return new RouteNotification(mContext, this.title, this.content, this.routeMessage, mBuilder);
    }

    public RouteNotificationBuilder(Context context) {
        this.mContext = context;
        // The default builder is made, and on Android 8 and later the channel is created, even if
        // setNotificationBuild later replaces this builder.
        mBuilder = getDefaultBuilder(context);
    }

    public RouteNotificationBuilder setTiTle(String title) {
        this.title = title;

        return this;
    }

    public RouteNotificationBuilder setContent(String content) {
        this.content = content;
        return this;
    }

    public RouteNotificationBuilder setRouteMessage(BaseRouteMessage routeMessage) {
        this.routeMessage = routeMessage;
        return this;
    }

    public RouteNotificationBuilder setNotificationBuild(NotificationCompat.Builder builder) {
        // A null argument keeps the current builder instead of clearing it.
        if(builder != null) {
            this.mBuilder = builder;
        }
        return this;
    }


    private NotificationCompat.Builder getDefaultBuilder(Context context) {
        // From Android 8 a notification shows only on a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "推送通知", NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        // The timestamp is taken when this default builder is made, that is in the constructor,
        // not when post() runs.
        builder.setWhen(System.currentTimeMillis())//通知产生的时间，会在通知信息里显示
                .setPriority(Notification.PRIORITY_MAX)//设置该通知优先级
                .setAutoCancel(true)//设置这个标志当用户单击面板后将删除通知
                .setOngoing(false)//ture，设置他为一个正在进行的通知。他们通常是用来表示一个后台任务,用户积极参与(如播放音乐)或以某种方式正在等待,因此占用设备(如一个文件下载,同步操作,主动网络连接)
                .setDefaults(Notification.DEFAULT_ALL)//向通知添加声音、闪灯和振动效果的最简单、最一致的方式是使用当前的用户默认设置，使用defaults属性，可以组合
                .setSmallIcon(R.drawable.ic_launcher_app)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.ic_launcher_app));

        return builder;
    }


    /**
     * Non-static inner class, so each instance keeps a reference to the RouteNotificationBuilder
     * that created it.
     */
    public class RouteNotification {

        private NotificationCompat.Builder mBuilder;
        private Context mContext;

        private RouteNotification(Context context, String title, String content, BaseRouteMessage routeMessage,
                                  NotificationCompat.Builder builder) {
            // The application context is kept for post() and cancel(), while the pending intent
            // below is made with the context passed in.
            mContext = context.getApplicationContext();
            mBuilder = builder;

            // RouteIntentService is a service, so the click must start it as one
            PendingIntent pendingIntent = PendingIntent.getService(context, 1,
                    new Intent(context, RouteIntentService.class)
                            .putExtra(EXTRA_ROUTE_MSG, routeMessage)
                    , PendingIntent.FLAG_UPDATE_CURRENT);

            // The pending intent uses the fixed request code 1 with FLAG_UPDATE_CURRENT, so every
            // RouteNotification shares one PendingIntent, and its route message extra is replaced
            // by the one built last.
            builder.setContentTitle(title)
                    .setContentText(content)
                    .setContentIntent(pendingIntent)
                    .setTicker(content);
        }

        public void post() {
            NotificationManager notificationManager = (NotificationManager) mContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Because the id is fixed at 0, posting again replaces the previous route notification
            // instead of adding a second one.
            notificationManager.notify(0, mBuilder.build());
        }

        public void cancel() {
            NotificationManager notificationManager = (NotificationManager) mContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Removes whatever notification was last posted under id 0, even if another
            // RouteNotification posted it.
            notificationManager.cancel(0);
        }
    }
}
