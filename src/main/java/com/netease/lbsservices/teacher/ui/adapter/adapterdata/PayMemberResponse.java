/*
 * Response envelope holding a status, a message and a PayGroupMember payload.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

public class PayMemberResponse {
    public int status;
    public String message;
    public PayGroupMember data;
}
