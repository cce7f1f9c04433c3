/*
 * Gson model filled from the send_sign_authcode.htm result; its field names must match the JSON
 * keys.
 */
package com.netease.epay.sdk.base.model;

/**
 * 发送签约验证码的结果：快捷支付号与本次验证的标识
 */
public class AddCardInfo {
    public String quickPayId;
    public String attach;
}
