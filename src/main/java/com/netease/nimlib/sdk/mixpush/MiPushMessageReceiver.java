package com.netease.nimlib.sdk.mixpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

/**
 * 小米推送中不带 IM 标记的消息的接收者：应用在 manifest 中声明它的子类，SDK 把这些回调转给它
 */
public class MiPushMessageReceiver extends BroadcastReceiver {

    /**
     * The SDK calls the methods below; the receiver gets no broadcast of its own.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    /**
     * Every callback here does nothing; a subclass overrides only the ones it needs.
     */
    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    /**
     * Pass-through messages arrive here without showing a notification.
     */
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
