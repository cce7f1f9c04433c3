/*
 * Decides whether a card can pay the current order. It returns 0 for a null card, 2 when the card
 * cannot pay and 1 otherwise, judging by the card's limit string and the amount that PayConstants
 * reports.
 */
package com.netease.epay.sdk.pay.a;

import android.text.TextUtils;

import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.pay.PayConstants;

import java.math.BigDecimal;

/**
 * 银行卡限额校验类
 * 
 */
public class CardLimitHelper {

    /**
     * 校验某张银行卡能否支付这笔订单
     * 
     * @param card 待校验的银行卡
     * @return 1 - 可以支持本订单，2 - 无法支付，0 - 卡为空
     */
    public static int checkCardLimit(Card card) {
        int result = 1;
        if (card == null) {
            result = 0;
        }
        else if (TextUtils.isEmpty(card.isBankSendLimitAmount) || "null".equals(card.isBankSendLimitAmount)) {
            // An empty limit string, or the literal text null, means no numeric limit, so only
            // isBankSend decides the result.
            if (!card.isBankSend())
                result = 2;
        }
        else {
            // A non-numeric limit string makes the BigDecimal constructor throw
            // NumberFormatException, and this method does not catch it.
            BigDecimal limitAmount = new BigDecimal(card.isBankSendLimitAmount);
            // With a limit of 100, an amount of 50 gives 2, while an amount of 100 or more gives
            // 1.
            if (PayConstants.getNewDiscountAmount(false).compareTo(limitAmount) < 0)
                result = 2;
        }
        return result;
    }

}
