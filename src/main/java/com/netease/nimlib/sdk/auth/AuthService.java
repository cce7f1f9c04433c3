package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

/**
 * 登录与登出
 */
public interface AuthService {
    /**
     * 手动登录。帐号或 token 错误时回调 onFailed({@link com.netease.nimlib.sdk.ResponseCode#RES_EUIDPASS})
     */
    AbortableFuture<LoginInfo> login(LoginInfo info);

    /**
     * Returns nothing, so there is no result to wait for.
     */
    void logout();
}
