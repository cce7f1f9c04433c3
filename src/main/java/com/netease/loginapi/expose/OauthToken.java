package com.netease.loginapi.expose;

/**
 * The result of a third-party sign-in: the channel's own token (for WeChat a WechatAccessToken).
 */
public class OauthToken {

    private final Object token;

    public OauthToken(Object token) {
        this.token = token;
    }

    /**
     * Returned as the channel gave it; callers cast it to that channel's token type.
     */
    public Object getOauthTokenObject() {
        return token;
    }
}
