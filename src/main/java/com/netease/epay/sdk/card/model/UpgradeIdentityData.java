/*
 * Server answer on a bank's upgrade and signing support, with a reason.
 */
package com.netease.epay.sdk.card.model;

/**
 * 该银行的卡能否用来升级实名、能否签约
 */
public class UpgradeIdentityData {
    public boolean isAllowUpgrade;
    public boolean isAllowSign;
    public String unSupportDesc;
}
