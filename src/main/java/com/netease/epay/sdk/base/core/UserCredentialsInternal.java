/*
 * Mutable holder for the current user's login credentials. The login type is fixed by the
 * constructor, and the caller decides which of the token, cookie and account fields to fill.
 */
package com.netease.epay.sdk.base.core;

/**
 * 用户凭证（SDK内部使用）
 */
public class UserCredentialsInternal {
    public enum LoginType {TOKEN, COOKIE, ACCOUNT}

    public LoginType loginType;
    public String loginId;
    public String loginToken;
    public String loginKey;
    public String cookie;
    public String cookieType;
    public String outerAccountId;
    public String userId;

    public UserCredentialsInternal(LoginType loginType) {
        this.loginType = loginType;
    }
}
