/*
 * Base receiver for Meizu push events that carry no IM tag. Every hook here, onReceive included,
 * has an empty body, so a subclass overrides only the ones it needs and the rest do nothing. The
 * hooks receive the Meizu push SDK's own types: status objects for register, unregister, alias,
 * tag and switch results, and the PushNotificationBuilder for adjusting notifications. Because
 * onReceive is empty, events reach a subclass only when these methods are called directly.
 */
package com.netease.nimlib.sdk.mixpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

/**
 * 魅族推送中不带 IM 标记的消息的接收者：应用在 manifest 中声明它的子类，SDK 把这些回调转给它
 */
public class MeiZuPushReceiver extends BroadcastReceiver {

    /**
     * The SDK calls the methods below; the receiver gets no broadcast of its own.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    /**
     * The three notification hooks share the same title, content and extra strings for the
     * notification concerned.
     */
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

    /**
     * Receives the push id from registration; onRegisterStatus gets the full status object
     * instead.
     */
    public void onRegister(Context context, String pushId) {
    }

    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
    }

    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
    }

    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
    }

    /**
     * Only a success flag here; onUnRegisterStatus carries the full status object.
     */
    public void onUnRegister(Context context, boolean unRegisterStatus) {
    }

    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
    }

    public void onUpdateNotificationBuilder(PushNotificationBuilder builder) {
    }
}
