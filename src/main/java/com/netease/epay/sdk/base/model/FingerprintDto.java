/*
 * Holds three flags saying whether fingerprint payment can be set up, can be used, or is already
 * on.
 */
package com.netease.epay.sdk.base.model;

@SuppressWarnings("all")
public class FingerprintDto {
    public boolean isCanSetFingerprintPay;//可否导流签约
    public boolean isCanUseFingerprintPay;//是否可以支付
    public boolean isOpenFingerprintPay;
}
