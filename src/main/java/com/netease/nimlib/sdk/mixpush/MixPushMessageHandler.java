package com.netease.nimlib.sdk.mixpush;

import android.content.Context;

import java.util.Map;

/**
 * 第三方推送通知被点击时的处理者
 */
public interface MixPushMessageHandler {
    /**
     * @param payload 推送携带的数据
     * @return true 表示已处理
     */
    boolean onNotificationClicked(Context context, Map<String, String> payload);
}
