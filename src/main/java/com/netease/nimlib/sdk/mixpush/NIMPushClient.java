/*
 * Process-wide static slot for the app's MixPushMessageHandler.
 */
package com.netease.nimlib.sdk.mixpush;

/**
 * 第三方推送的入口
 */
public class NIMPushClient {
    private static MixPushMessageHandler handler;

    /**
     * Replaces any earlier handler; passing null clears it, and getMixPushMessageHandler then
     * returns null.
     */
    public static void registerMixPushMessageHandler(MixPushMessageHandler messageHandler) {
        handler = messageHandler;
    }

    /**
     * 推送通知被点击时交给这个处理者
     */
    public static MixPushMessageHandler getMixPushMessageHandler() {
        return handler;
    }
}
