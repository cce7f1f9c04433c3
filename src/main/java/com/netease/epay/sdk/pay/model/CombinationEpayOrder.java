/*
 * Response model carrying the merchant wallet sub-order id of this payment.
 */
package com.netease.epay.sdk.pay.model;

/**
 * 商户钱包支付时为本次支付建的子订单
 */
public class CombinationEpayOrder {
    public String merchantWalletSubOrderId;
}
