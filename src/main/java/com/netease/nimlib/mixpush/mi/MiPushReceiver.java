/*
 * Receives the Xiaomi push SDK callbacks and hands each one to the app's MiPushMessageReceiver,
 * which is looked up again through ReceiverProvider on every call; when none is registered, the
 * callback is silently dropped. Two callbacks also feed the reporter from ReportManager key 5:
 * clicks on messages that carry the SDK's own extras go to it instead of to the app, and register
 * results give it the registration id.
 */
package com.netease.nimlib.mixpush.mi;

import android.content.Context;

import com.netease.nimlib.mixpush.MixPushUtils;
import com.netease.nimlib.mixpush.receiver.ReceiverProvider;
import com.netease.nimlib.mixpush.report.ReportManager;
import com.netease.nimlib.sdk.mixpush.MiPushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

/**
 * 小米推送广播
 */
public final class MiPushReceiver extends PushMessageReceiver {

    @Override
    public final void onCommandResult(Context context, MiPushCommandMessage message) {
        MiPushMessageReceiver receiver = ReceiverProvider.getMiPushReceiver(context);
        if (receiver != null) {
            receiver.onCommandResult(context, message);
        }
    }

    @Override
    public final void onNotificationMessageArrived(Context context, MiPushMessage message) {
        MiPushMessageReceiver receiver = ReceiverProvider.getMiPushReceiver(context);
        if (receiver != null) {
            receiver.onNotificationMessageArrived(context, message);
        }
    }

    @Override
    public final void onNotificationMessageClicked(Context context, MiPushMessage message) {
        // A click on a message whose extras carry the SDK marker is consumed by the reporter; the
        // app receiver only sees clicks on messages without it.
        if (MixPushUtils.hasNimExtra(message.getExtra())) {
            ReportManager.getReporter(5).report(context, message);
        }else {
            MiPushMessageReceiver receiver = ReceiverProvider.getMiPushReceiver(context);
            if (receiver != null) {
                receiver.onNotificationMessageClicked(context, message);
            }
        }
    }

    @Override
    public final void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        MiPushMessageReceiver receiver = ReceiverProvider.getMiPushReceiver(context);
        if (receiver != null) {
            receiver.onReceivePassThroughMessage(context, message);
        }
    }

    @Override
    public final void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The first argument is taken only when the list exists and is non-empty; a null or empty
        // list yields null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        long resultCode = message.getResultCode();

        // Results for any other command are ignored: neither the reporter nor the app receiver is
        // called.
        if ("register".equals(command)) {
            // A non-zero result code passes null to the reporter instead of the argument, so only
            // a successful registration supplies an id.
            String regId = (resultCode == 0L) ? cmdArg1 : null;
            ReportManager.getReporter(5).setRegId(regId);
            MiPushMessageReceiver receiver = ReceiverProvider.getMiPushReceiver(context);
            if (receiver != null) {
                receiver.onReceiveRegisterResult(context, message);
            }
        }
    }
}
