package com.netease.nimlib.sdk;

/**
 * 状态栏通知的配置，{@link SDKOptions#statusBarNotificationConfig}
 */
public class StatusBarNotificationConfig {
}
