package com.netease.nimlib.mixpush.report;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import com.netease.nimlib.sdk.mixpush.MixPushMessageHandler;
import com.netease.nimlib.sdk.mixpush.NIMPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.Map;

/**
 * The SDK's side of each phone maker's push service (5 Xiaomi, 7 Meizu): the registration id it
 * gave, and the taps on the IM cloud's notifications that came through it.
 */
public final class ReportManager {

    /**
     * SparseArray is not thread-safe; the synchronized getReporter is its only access.
     */
    private static final SparseArray<Reporter> reporters = new SparseArray<>();

    private ReportManager() {
    }

    /**
     * There is one Reporter per push type for the life of the process, made on first request; the
     * same type always returns the same instance.
     */
    public static synchronized Reporter getReporter(int pushType) {
        Reporter reporter = reporters.get(pushType);
        if (reporter == null) {
            reporter = new Reporter();
            reporters.put(pushType, reporter);
        }
        return reporter;
    }

    public static final class Reporter {

        private String regId;

        /**
         * A null id clears the one kept before.
         */
        public void setRegId(String regId) {
            this.regId = regId;
        }

        public void report(Context context, MiPushMessage message) {
            // The Xiaomi message's extra map is the tapped notification's data.
            report(context, message.getExtra());
        }

        /**
         * A tapped notification's data goes to the app's handler (NIMPushClient); when the app has
         * none or leaves it, the tap opens the app.
         */
        public void report(Context context, Map<String, String> payload) {
            MixPushMessageHandler handler = NIMPushClient.getMixPushMessageHandler();
            // A handler that returns false has not handled the tap, so the app is opened.
            if (handler == null || !handler.onNotificationClicked(context, payload)) {
                Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                if (launch != null) {
                    // NEW_TASK is needed because the context may not be an activity. With no
                    // launch intent, the tap does nothing.
                    context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        }
    }
}
