/*
 * Response model pairing the order id with the chosen pay account id.
 */
package com.netease.epay.sdk.pay.model;

/**
 * 订单改由所选账户支付的确认结果
 */
public class ConfirmBindOrderPayAccount {
    public String orderId;
    public String payAccountId;
}
