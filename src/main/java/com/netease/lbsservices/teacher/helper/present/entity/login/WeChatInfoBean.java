/*
 * Holds a WeChat user's openid, unionid, nickname, int sex and head image URL.
 */
package com.netease.lbsservices.teacher.helper.present.entity.login;

public class WeChatInfoBean {
    public String openid;
    public String nickname;
    public int sex;
    public String headimgurl;
    public String unionid;

}
