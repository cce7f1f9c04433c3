/*
 * Receives the Meizu push SDK callbacks and forwards each one to the app's MeiZuPushReceiver,
 * looked up through ReceiverProvider on every call and skipped when none is registered. A
 * notification click first parses the extra string as JSON into a map. If that map carries the SDK
 * marker, the click goes to the reporter from ReportManager key 7 instead of the app. A register
 * status with a push id hands that id to the same reporter. Before the app can adjust the
 * notification builder, the small icon from the SDK's status bar configuration is applied to it.
 */
package com.netease.nimlib.mixpush.mz;

import android.content.Context;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.log.LogUtil2;
import com.netease.nimlib.mixpush.MixPushUtils;
import com.netease.nimlib.mixpush.receiver.ReceiverProvider;
import com.netease.nimlib.mixpush.report.ReportManager;
import com.netease.nimlib.util.JsonUtils;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.mixpush.MeiZuPushReceiver;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 魅族推送广播
 */
public class MZPushReceiver extends MzPushMessageReceiver {

    @Override
    public void onNotificationArrived(Context context, String title, String content, String extra) {
        MeiZuPushReceiver receiver = ReceiverProvider.getMzPushReceiver(context);
        if (receiver != null) {
            receiver.onNotificationArrived(context, title, content, extra);
        }
    }

    @Override
    public void onNotificationClicked(Context context, String title, String content, String extra) {
        LogUtil2.log("MZ onNotificationClicked extra = " + extra);
        // Stays null when the extra string is not valid JSON; the parse error is only printed, and
        // the null object is still passed to JsonUtils.toMap.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> pushDataMap = JsonUtils.toMap(jsonObject);
        // The marker is checked on the parsed map, but the two branches receive different forms:
        // the reporter gets the map, while the app receiver gets the original extra string.
        if (MixPushUtils.hasNimExtra(pushDataMap)) {
            ReportManager.getReporter(7).report(context, pushDataMap);
        } else {
            MeiZuPushReceiver receiver = ReceiverProvider.getMzPushReceiver(context);
            if (receiver != null) {
                receiver.onNotificationClicked(context, title, content, extra);
            }
        }
    }

    @Override
    public void onNotificationDeleted(Context context, String title, String content, String extra) {
        MeiZuPushReceiver receiver = ReceiverProvider.getMzPushReceiver(context);
        if (receiver != null) {
            receiver.onNotificationDeleted(context, title, content, extra);
        }
    }

    /**
     * Like the other forwarding methods, this does nothing when the app has not registered a Meizu
     * receiver.
     */
    @Override
    public void onNotifyMessageArrived(Context context, String message) {
        MeiZuPushReceiver receiver = ReceiverProvider.getMzPushReceiver(context);
        if (receiver != null) {
            receiver.onNotifyMessageArrived(context, message);
        }
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
        MeiZuPushReceiver receiver = ReceiverProvider.getMzPushReceiver(context);
        if (receiver != null) {
            receiver.onPushStatus(context, pushSwitchStatus);
        }
    }

    @Override
    public void onRegister(Context context, String pushId) {
        MeiZuPushReceiver receiver = ReceiverProvider.getMzPushReceiver(context);
        if (receiver != null) {
            receiver.onRegister(context, pushId);
        }
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        // A null status or a null push id skips the reporter, but the app receiver is still
        // notified with the same status object, even if it is null.
        if (registerStatus != null && registerStatus.getPushId() != null) {
            ReportManager.getReporter(7).setRegId(registerStatus.getPushId());
        }
        MeiZuPushReceiver receiver = ReceiverProvider.getMzPushReceiver(context);
        if (receiver != null) {
            receiver.onRegisterStatus(context, registerStatus);
        }
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
        MeiZuPushReceiver receiver = ReceiverProvider.getMzPushReceiver(context);
        if (receiver != null) {
            receiver.onSubAliasStatus(context, subAliasStatus);
        }
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
        MeiZuPushReceiver receiver = ReceiverProvider.getMzPushReceiver(context);
        if (receiver != null) {
            receiver.onSubTagsStatus(context, subTagsStatus);
        }
    }

    @Override
    public void onUnRegister(Context context, boolean unRegisterStatus) {
        MeiZuPushReceiver receiver = ReceiverProvider.getMzPushReceiver(context);
        if (receiver != null) {
            receiver.onUnRegister(context, unRegisterStatus);
        }
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
        MeiZuPushReceiver receiver = ReceiverProvider.getMzPushReceiver(context);
        if (receiver != null) {
            receiver.onUnRegisterStatus(context, unRegisterStatus);
        }
    }

    @Override
    public void onUpdateNotificationBuilder(PushNotificationBuilder builder) {
        // The configuration comes from the global SDK options, because this callback receives no
        // Context or options of its own.
        StatusBarNotificationConfig config = NimCore.getOptions().statusBarNotificationConfig;
        if (config != null) {
            // An icon id of 0 is not a valid Android resource, so the builder keeps its default
            // status bar icon in that case.
            if (config.notificationSmallIconId != 0) {
                builder.setmStatusbarIcon(config.notificationSmallIconId);
            }
        }

        // This callback has no Context parameter, so the receiver lookup uses the SDK's stored
        // context. The app receiver runs after the icon is set, so it can still override it.
        MeiZuPushReceiver receiver = ReceiverProvider.getMzPushReceiver(NimCore.getContext());
        if (receiver != null) {
            receiver.onUpdateNotificationBuilder(builder);
        }
    }
}
