/*
 * Pairs an int status and a message with one UpdateData payload.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

public class UpdateDataWrap {
    public int status;
    public String message;
    public UpdateData data;

}
