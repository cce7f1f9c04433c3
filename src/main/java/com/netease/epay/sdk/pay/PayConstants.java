/*
 * Derives the current discount choice from the isMark flags in PaySession.homeData. The first
 * marked red paper and the first marked promotion, in list order, form the selection, and
 * getNewDiscountAmount subtracts both from the order amount. Nothing is cached, so each call
 * reflects marks changed by DiscountGroupItem.setDiscountData.
 */
package com.netease.epay.sdk.pay;

import com.netease.epay.sdk.base.model.Promotion;
import com.netease.epay.sdk.base.model.RedPaper;
import com.netease.epay.sdk.pay.model.HomeData;

import java.math.BigDecimal;

/**
 * 本次支付选用的优惠与应付金额（由 PaySession.homeData 算出）
 */
public class PayConstants {
    private static final String VOUCHER = "voucher";

    public static String getSelectedRedPaperId() {
        RedPaper hongbao = selectedRedPaper();
        return hongbao == null ? null : hongbao.hongbaoId;
    }

    /**
     * A marked promotion of type voucher yields its id here and null from getSelectedPromotionId;
     * any other type yields the reverse, so at most one of the two is non-null.
     */
    public static String getSelectedVoucherId() {
        Promotion promotion = selectedPromotion();
        return promotion != null && VOUCHER.equals(promotion.promotionType) ? promotion.promotionId : null;
    }

    public static String getSelectedPromotionId() {
        Promotion promotion = selectedPromotion();
        return promotion != null && !VOUCHER.equals(promotion.promotionType) ? promotion.promotionId : null;
    }

    /**
     * @param original 为 true 时是订单原价，否则减去所选的红包与优惠（不低于 0）
     */
    public static BigDecimal getNewDiscountAmount(boolean original) {
        HomeData home = PaySession.homeData;
        if (home == null || home.orderAmount == null) {
            return BigDecimal.ZERO;
        }
        // Example: orderAmount "100.00", red paper "5" and promotion "10" give 85.00. A promotion
        // of "120" would give -25.00, which max raises to 0. A non-numeric amount string makes the
        // BigDecimal constructor throw NumberFormatException.
        BigDecimal amount = new BigDecimal(home.orderAmount);
        if (original) {
            return amount;
        }
        RedPaper hongbao = selectedRedPaper();
        if (hongbao != null) {
            amount = amount.subtract(new BigDecimal(hongbao.hongbaoAmount));
        }
        Promotion promotion = selectedPromotion();
        if (promotion != null) {
            amount = amount.subtract(new BigDecimal(promotion.promotionAmount));
        }
        return amount.max(BigDecimal.ZERO);
    }

    private static RedPaper selectedRedPaper() {
        HomeData home = PaySession.homeData;
        if (home != null && home.hongbaoInfo != null && home.hongbaoInfo.hongbaos != null) {
            for (RedPaper hongbao : home.hongbaoInfo.hongbaos) {
                if (hongbao.isMark) {
                    return hongbao;
                }
            }
        }
        return null;
    }

    private static Promotion selectedPromotion() {
        HomeData home = PaySession.homeData;
        if (home != null && home.promotions != null) {
            for (Promotion promotion : home.promotions) {
                if (promotion.isMark) {
                    return promotion;
                }
            }
        }
        return null;
    }
}
