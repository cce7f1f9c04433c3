/*
 * Balance as a pay method. Its usability compares the session balance with the discounted payable
 * amount, and getDesp gives the text shown when it is not usable.
 */
package com.netease.epay.sdk.pay.model;

import com.netease.epay.sdk.base.model.IPayChooser;
import com.netease.epay.sdk.pay.PayConstants;
import com.netease.epay.sdk.pay.PaySession;

import java.math.BigDecimal;

/**
 * 账户余额，作为一种支付方式；够付本单时可用
 */
public class BalanceInfo implements IPayChooser {
    public String balance;

    /**
     * Reads PaySession.balanceInfo rather than any instance. Example: a balance of "85" against a
     * payable 85.00 is usable, since compareTo ignores scale; "84.99" is not.
     */
    public static boolean isBalanceUsable() {
        BalanceInfo info = PaySession.balanceInfo;
        return info != null && info.balance != null
                && new BigDecimal(info.balance).compareTo(PayConstants.getNewDiscountAmount(false)) >= 0;
    }

    @Override
    public String getBankId() {
        return null;
    }

    @Override
    public String getTitle() {
        return "余额(剩余￥" + balance + ")";
    }

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public String getDesp() {
        return "余额不足";
    }

    @Override
    public boolean isUsable() {
        return isBalanceUsable();
    }
}
