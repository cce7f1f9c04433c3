/*
 * A bound bank card offered as a pay choice through IPayChooser and filled from server JSON. Its
 * title and description are derived from its fields.
 */
package com.netease.epay.sdk.base.model;

import android.text.TextUtils;

/**
 * 用户已绑定的一张银行卡，可作为支付方式
 */
public class Card implements IPayChooser {
    public String bankId;
    public String bankName;
    // "debit" 或 "credit"
    public String cardType;
    public String cardNoTail;
    public String bankQuickPayId;
    // 银行发短信验证时的单笔限额，空为不限
    public String isBankSendLimitAmount;
    /**
     * Both default to true, and Gson keeps these defaults through the no-argument constructor, so
     * a card whose JSON omits them counts as bank-sent and usable.
     */
    public boolean bankSend = true;
    public boolean usable = true;
    // 不可用时的说明
    public String desp;

    /**
     * Any value other than exactly "credit", null included, is shown as a debit card.
     */
    public static String getCardDesFromCardType(String cardType) {
        return "credit".equals(cardType) ? "信用卡" : "储蓄卡";
    }

    public String getBankQuickPayId() {
        return bankQuickPayId;
    }

    public boolean isBankSend() {
        return bankSend;
    }

    @Override
    public String getBankId() {
        return bankId;
    }

    @Override
    public String getTitle() {
        // For example, bankName "X银行", cardType "credit" and tail "1234" give "X银行信用卡(1234)". A
        // null bank name or tail prints as "null".
        return bankName + getCardDesFromCardType(cardType) + "(" + cardNoTail + ")";
    }

    @Override
    public String getLabel() {
        // Cards carry no label.
        return null;
    }

    @Override
    public String getDesp() {
        // A null or empty desp becomes "", so the text can be shown directly.
        return TextUtils.isEmpty(desp) ? "" : desp;
    }

    @Override
    public boolean isUsable() {
        return usable;
    }
}
