/*
 * Join-group result holding a group-buy hash id and a jump type code.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

public class JoinGroupData {
    public String grouponInfoHashId;
    public int jumpType; // 1=跳转拼团，2=跳转开团，3=跳转活动，4，直接退款
}
