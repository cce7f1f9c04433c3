/*
 * One entry of SupportBanks.supportBanks: a bank id, its name and a card type.
 */
package com.netease.epay.sdk.base.model;

/**
 * 支持绑定的一家银行的一种卡
 */
public class SupportCardTypeObj {
    public String bankId;
    public String bankName;
    public String cardType;
}
