/*
 * Lets a payment option report its bank id, display texts and whether it can be chosen.
 */
package com.netease.epay.sdk.base.model;

@SuppressWarnings("all")
public
interface IPayChooser {
    String getBankId();

    String getTitle();

    String getLabel();

    String getDesp();

    boolean isUsable();
}
