/*
 * Carries the amounts, dispatcher URL and refund page info of a payment as plain fields; only the
 * success-info flag starts at true.
 */
package com.netease.epay.sdk.pay.model;

public class PayingResponse {
    public String merchantWalletDispatcherUrl;
    public String orderAmount;
    public String hongbaoAmount;
    public String promotionAmount;
    public RefundPageInfo refundPageInfo;
    public boolean isUsedHongbao;
    public boolean isShowPaySuccessInfo = true; /*当不需要展示支付结果时，该参数为false*/
}
