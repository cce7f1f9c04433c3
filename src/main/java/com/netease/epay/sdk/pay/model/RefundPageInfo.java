/*
 * Plain model of two strings, a page title and its URL.
 */
package com.netease.epay.sdk.pay.model;

/**
 * 支付结果中退款说明页的信息
 */
public class RefundPageInfo {
    public String title;
    public String url;
}
