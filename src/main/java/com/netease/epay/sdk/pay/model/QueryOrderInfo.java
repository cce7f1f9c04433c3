/*
 * Response model; isPaySuccess simply returns the paySuccess flag for the order.
 */
package com.netease.epay.sdk.pay.model;

/**
 * 订单的支付状态
 */
public class QueryOrderInfo {
    public String orderId;
    public boolean paySuccess;

    public boolean isPaySuccess() {
        return paySuccess;
    }
}
