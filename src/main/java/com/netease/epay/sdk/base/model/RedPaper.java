/*
 * Plain holder for one red packet: id, amount, deadline and message as strings, plus a mark flag.
 */
package com.netease.epay.sdk.base.model;

/**
 * 红包
 */
public class RedPaper {
    public String hongbaoId;
    public String hongbaoAmount;
    public String deadline;
    public String msg;
    public boolean isMark;
}
