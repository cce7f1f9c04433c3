/*
 * Single-field response model; the field holds a URL string.
 */
package com.netease.epay.sdk.pay.model;

/**
 * 网银支付页面的地址
 */
public class H5BankUrl {
    public String h5EbankUrl;
}
