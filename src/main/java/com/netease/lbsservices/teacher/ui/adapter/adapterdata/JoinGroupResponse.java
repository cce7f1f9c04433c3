/*
 * Response envelope holding a status, a message and a JoinGroupData payload.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

public class JoinGroupResponse {
    public int status;
    public String message;
    public JoinGroupData data;
}
