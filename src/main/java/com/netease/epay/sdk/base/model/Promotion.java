/*
 * Holds one promotion's id, name, type, tag, message, amount and deadline as strings, plus an
 * isMark flag.
 */
package com.netease.epay.sdk.base.model;

@SuppressWarnings("all")
public class Promotion {
    public String promotionId;
    public String promotionAmount;
    public String msg;
    public String deadline;
    public String promotionType;
    public String tag;
    public boolean isMark;
    public String promotionName;
}
