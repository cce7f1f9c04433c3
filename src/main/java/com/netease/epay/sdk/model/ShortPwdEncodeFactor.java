package com.netease.epay.sdk.model;

/**
 * 短密码加密因子（RegisterData 中的字段类型）
 */
public class ShortPwdEncodeFactor {
}
