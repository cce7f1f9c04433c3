/*
 * Gson model for the get_prefill_mobile_phone.htm result: a phone number, its type and a quick-pay
 * id.
 */
package com.netease.epay.sdk.base.model;

/**
 * 可预填的手机号
 */
public class PrefillMobilePhone {
    public String mobilePhone;
    public String phoneType;
    public String quickPayId;
}
