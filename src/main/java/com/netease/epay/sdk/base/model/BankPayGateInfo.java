/*
 * Gson model for the get_payGate_info_by_bank.htm result: whether the bank needs the card's CVV2,
 * and the agreements to show when signing. Field names must match the server's JSON keys.
 */
package com.netease.epay.sdk.base.model;

import java.util.List;

/**
 * 银行的签约要求与协议
 */
public class BankPayGateInfo {
    public PayGateInfo payGateInfo;
    public List<SignAgreementInfo> signAgreementInfos;

    public static class PayGateInfo {
        public boolean isNeedCvv2;
    }

    public static class SignAgreementInfo {
        public String title;
        public String url;
    }
}
