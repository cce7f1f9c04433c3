/*
 * Response envelope that pairs a status code and a message with an AuditResult payload.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

/**
 * 审核老师详情
 */
public class AuditDetailData {
    public int status;
    public String message;
    public AuditResult data;
}
