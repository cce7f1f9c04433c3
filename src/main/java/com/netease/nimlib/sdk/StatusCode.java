package com.netease.nimlib.sdk;

/**
 * 在线状态，由 {@link com.netease.nimlib.sdk.auth.AuthServiceObserver} 通知
 */
public enum StatusCode {
    UNLOGIN,
    LOGINING,
    LOGINED,
    /** 被同一帐号的另一次登录踢下线 */
    KICKOUT,
    /** 被同一帐号的其他端踢下线 */
    KICK_BY_OTHER_CLIENT,
    /** 帐号或 token 错误 */
    PWD_ERROR;

    /**
     * 这些状态下 SDK 不再自动重新登录，需要用户重新登录
     */
    public boolean wontAutoLogin() {
        // Only these three return true; UNLOGIN, LOGINING and LOGINED return false.
        return this == KICKOUT || this == KICK_BY_OTHER_CLIENT || this == PWD_ERROR;
    }
}
