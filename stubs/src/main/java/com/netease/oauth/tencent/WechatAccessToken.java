// Stand-in for the URS OAuth SDK (a sign-in service that can't be had): the token a WeChat
// sign-in hands back inside an OauthToken, with the ids of the WeChat account.
package com.netease.oauth.tencent;

public class WechatAccessToken {
    public String accessToken;
    public String openId;
    public String unionId;
}
