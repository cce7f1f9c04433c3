package com.netease.nimlib.sdk.mixpush;

/**
 * 第三方推送的配置，{@link com.netease.nimlib.sdk.SDKOptions#mixPushConfig}
 */
public class MixPushConfig {
}
