/*
 * Holds one flag, isAuthVerify; RiskChallengeType nests it under the generalToken key.
 */
package com.netease.epay.sdk.base.model;

@SuppressWarnings("all")
public class General {
    public boolean isAuthVerify;
}
