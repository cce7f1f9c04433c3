package com.netease.nimlib.mixpush;

import java.util.Map;

/**
 * 第三方推送的工具
 */
public final class MixPushUtils {

    /**
     * The key the IM cloud puts in the data of each push it sends through a phone maker's push
     * service, beside the app's own payload.
     */
    public static final String KEY_NIM = "nim";

    private MixPushUtils() {
    }

    /**
     * Whether the push was sent by the IM cloud (and so is handled by the SDK, not by the app's
     * own push receiver).
     */
    public static boolean hasNimExtra(Map<String, String> extra) {
        // A null map is not the IM cloud's. Only the key's presence counts; its value may be
        // anything, even null.
        return extra != null && extra.containsKey(KEY_NIM);
    }
}
