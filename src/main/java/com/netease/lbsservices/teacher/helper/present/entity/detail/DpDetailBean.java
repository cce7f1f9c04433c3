/*
 * Response wrapper pairing status and message with a DpData payload.
 */
package com.netease.lbsservices.teacher.helper.present.entity.detail;

/** 
 *
 * @Description  获发现课程后返回数据
 */
public class DpDetailBean {

    public DpData data;
    public int status;
    public String message;



}
