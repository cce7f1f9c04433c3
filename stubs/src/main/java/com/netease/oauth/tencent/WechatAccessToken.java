// SKELETON(#7): compile-only; issue #7 writes the real class.
// Stands in for outside code (the URS OAuth SDK, a sign-in service) that the app calls.
package com.netease.oauth.tencent;

public class WechatAccessToken {
    public String accessToken;
    public String openId;
    public String unionId;
}
