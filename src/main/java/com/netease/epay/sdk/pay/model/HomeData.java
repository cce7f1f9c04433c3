/*
 * Response model of the pay home page, read by PayingActivity into PaySession. Its balance, bank
 * cards and online banks are the pay-method candidates. Each implements IPayChooser, so the
 * chooser list can ask any of them for a title, its usability and the text to show when it is
 * unusable. Its red papers and promotions carry the isMark flags that DiscountGroupItem and
 * PayConstants use.
 */
package com.netease.epay.sdk.pay.model;

import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.model.IPayChooser;
import com.netease.epay.sdk.base.model.Promotion;
import com.netease.epay.sdk.base.model.RedPaper;

import java.util.List;

/**
 * 支付首页：订单、可用的支付方式与优惠
 */
public class HomeData {
    public String orderId;
    public String orderAmount;
    public String goodsName;
    public List<Card> cardInfos;
    public BalanceInfo balanceInfo;
    public EbankInfo ebankInfo;
    public HongbaoInfo hongbaoInfo;
    public List<Promotion> promotions;

    public static class HongbaoInfo {
        public List<RedPaper> hongbaos;
    }

    public static class EbankInfo {
        public boolean isDisplay;
        public List<Ebank> ebanks;
        // 全部网银的页面
        public String ebankListUrl;

        /**
         * 一家可用网银支付的银行
         */
        public static class Ebank implements IPayChooser {
            public String bankId;
            public String bankName;
            /**
             * Defaults to true, so an online bank is usable unless something sets this to false.
             */
            public boolean usable = true;

            @Override
            public String getBankId() {
                return bankId;
            }

            @Override
            public String getTitle() {
                return bankName + "网银";
            }

            @Override
            public String getLabel() {
                return null;
            }

            @Override
            public String getDesp() {
                // Toasted by the chooser list when this bank is tapped while unusable.
                return "暂不可用";
            }

            @Override
            public boolean isUsable() {
                return usable;
            }
        }

        /**
         * “更多网银”：打开全部网银的页面
         */
        public static class EbankListItem implements IPayChooser {

            @Override
            public String getBankId() {
                return null;
            }

            @Override
            public String getTitle() {
                return "更多网银";
            }

            @Override
            public String getLabel() {
                return null;
            }

            @Override
            public String getDesp() {
                return null;
            }

            @Override
            public boolean isUsable() {
                // Always usable, so tapping it always reaches PayingActivity, which routes it with
                // ebankListUrl instead of a bank id.
                return true;
            }
        }
    }
}
