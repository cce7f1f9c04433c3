/*
 * Static state shared by the pay screens for one payment. PayingActivity fills it from the
 * home-data response, and the presenter, discount and balance code read it. reset nulls every
 * reference and empties both lists in place, so the same list objects stay in use.
 */
package com.netease.epay.sdk.pay;

import com.netease.epay.sdk.base.model.IPayChooser;
import com.netease.epay.sdk.pay.model.BalanceInfo;
import com.netease.epay.sdk.pay.model.HomeData;
import com.netease.epay.sdk.pay.model.SwitchAccountOrderDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次支付中共享的数据，业务结束时清空
 */
public class PaySession {
    public static String orderId;
    public static String mainOrderId;
    public static SwitchAccountOrderDetail switchAccountOrderDetail;
    public static SwitchAccountOrderDetail.RelatedAccount selectedAccount;
    public static IPayChooser selectedPayMethod;
    public static HomeData homeData;
    public static HomeData.EbankInfo ebankInfo;
    public static BalanceInfo balanceInfo;
    public static List<String> enterPwdTimes = new ArrayList<>();
    public static List<String> deletePwdTimes = new ArrayList<>();

    public static void reset() {
        orderId = null;
        mainOrderId = null;
        switchAccountOrderDetail = null;
        selectedAccount = null;
        selectedPayMethod = null;
        homeData = null;
        ebankInfo = null;
        balanceInfo = null;
        enterPwdTimes.clear();
        deletePwdTimes.clear();
    }
}
