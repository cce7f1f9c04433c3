/*
 * Holds one deduction amount, kept as a string, with no logic.
 */
package com.netease.epay.sdk.pay.model;

public class GetDeductionByBankMsg {
    public String deductionAmount;  /* 抵扣金额 */
}
