// Stand-in for the URS OAuth SDK: the WeChat app id and secret for WeChat sign-in.
package com.netease.oauth.expose;

public class WXAuthConfig extends AuthConfig {

    private final String appId;
    private final String appSecret;

    public WXAuthConfig(String appId, String appSecret) {
        super(AuthChannel.WEIXIN);
        this.appId = appId;
        this.appSecret = appSecret;
    }

    public String getAppId() {
        return appId;
    }

}
