package com.netease.nimlib.sdk;

/**
 * 状态栏通知的配置，{@link SDKOptions#statusBarNotificationConfig}
 */
public class StatusBarNotificationConfig {

    /**
     * 状态栏通知的小图标，0 表示用默认图标
     */
    public int notificationSmallIconId;
}
