/*
 * Detail response wrapper: status, message and a Data payload.
 */
package com.netease.lbsservices.teacher.helper.present.entity.detail;

/**
 * @Description  详情包装类
 */
public class DetailBean {

    public Data data;
    public int status;
    public String message;

}
