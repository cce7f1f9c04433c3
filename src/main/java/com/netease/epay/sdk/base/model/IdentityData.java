/*
 * Gson model for get_identity_info.htm, wrapping the account's identity information in a single
 * field.
 */
package com.netease.epay.sdk.base.model;

/**
 * 账户的实名信息
 */
public class IdentityData {
    public IdentityInfo identityInfo;
}
