// Stand-in for the Meizu push SDK (not served; the Meizu push service can't be had): the base of
// the app's push receiver. The push service on the phone sends the receiver one broadcast per
// notification or message, ACTION with the EVENT and the notification's title, content and extra
// (the sender's data as JSON text); this base hands it to the callback. Before a notification is
// shown the receiver may adjust its builder. Registration results come from requests that nothing
// here makes.
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public abstract class MzPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.meizu.flyme.push.intent.MESSAGE";
    public static final String EXTRA_EVENT = "event";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_EXTRA = "extra";
    public static final String EVENT_ARRIVED = "arrived";
    public static final String EVENT_CLICKED = "clicked";
    public static final String EVENT_DELETED = "deleted";
    public static final String EVENT_MESSAGE = "message";

    @Override
    public void onReceive(Context context, Intent intent) {
        String event = intent.getStringExtra(EXTRA_EVENT);
        String title = intent.getStringExtra(EXTRA_TITLE);
        String content = intent.getStringExtra(EXTRA_CONTENT);
        String extra = intent.getStringExtra(EXTRA_EXTRA);
        if (EVENT_ARRIVED.equals(event)) {
            onUpdateNotificationBuilder(new PushNotificationBuilder());
            onNotificationArrived(context, title, content, extra);
        } else if (EVENT_CLICKED.equals(event)) {
            onNotificationClicked(context, title, content, extra);
        } else if (EVENT_DELETED.equals(event)) {
            onNotificationDeleted(context, title, content, extra);
        } else if (EVENT_MESSAGE.equals(event)) {
            onNotifyMessageArrived(context, content);
        }
    }

    public void onNotificationArrived(Context context, String title, String content, String extra) {
    }

    public void onNotificationClicked(Context context, String title, String content, String extra) {
    }

    public void onNotificationDeleted(Context context, String title, String content, String extra) {
    }

    public void onNotifyMessageArrived(Context context, String message) {
    }

    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
    }

    public void onRegister(Context context, String pushId) {
    }

    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
    }

    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
    }

    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
    }

    public void onUnRegister(Context context, boolean unRegisterStatus) {
    }

    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
    }

    public void onUpdateNotificationBuilder(PushNotificationBuilder builder) {
    }
}
