package com.netease.nimlib.sdk.uinfo;

/**
 * 用户资料提供者，{@link com.netease.nimlib.sdk.SDKOptions#userInfoProvider}
 */
public interface UserInfoProvider {
}
