package com.netease.nimlib.sdk.msg;

/**
 * 消息通知文案的定制，{@link com.netease.nimlib.sdk.SDKOptions#messageNotifierCustomization}
 */
public interface MessageNotifierCustomization {
}
