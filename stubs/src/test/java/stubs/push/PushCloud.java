package stubs.push;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.netease.nimlib.mixpush.MixPushUtils;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the IM cloud's pushes through the phone makers' push services (Xiaomi, Meizu) and
 * for those services on the phone, which can't be had: a push the IM cloud sends carries the app
 * server's payload and the IM cloud's mark, and a tap on its notification reaches the app as the
 * maker's service sends it, a broadcast to the receiver the app declares for the maker's action.
 */
public final class PushCloud {

    private PushCloud() {
    }

    /** A tap on the notification of an IM cloud push that came through Xiaomi's push service. */
    public static void tapOnXiaomi(Context context, Map<String, String> payload) {
        MiPushMessage message = new MiPushMessage();
        message.setExtra(imPush(payload));
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION).setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_TYPE, PushMessageReceiver.TYPE_CLICKED)
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, message));
    }

    /** The same through Meizu's push service, which hands the data over as JSON text. */
    public static void tapOnMeizu(Context context, String title, String content, Map<String, String> payload) {
        context.sendBroadcast(new Intent(MzPushMessageReceiver.ACTION).setPackage(context.getPackageName())
                .putExtra(MzPushMessageReceiver.EXTRA_EVENT, MzPushMessageReceiver.EVENT_CLICKED)
                .putExtra(MzPushMessageReceiver.EXTRA_TITLE, title)
                .putExtra(MzPushMessageReceiver.EXTRA_CONTENT, content)
                .putExtra(MzPushMessageReceiver.EXTRA_EXTRA, JSON.toJSONString(imPush(payload))));
    }

    private static Map<String, String> imPush(Map<String, String> payload) {
        Map<String, String> extra = new HashMap<String, String>(payload);
        extra.put(MixPushUtils.KEY_NIM, "1");
        return extra;
    }
}
