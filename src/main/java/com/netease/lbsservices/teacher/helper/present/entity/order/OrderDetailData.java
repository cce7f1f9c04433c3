/*
 * Response wrapper: int status, message and one OrderDetailBean.
 */
package com.netease.lbsservices.teacher.helper.present.entity.order;

public class OrderDetailData {
    public int status;
    public String message;
    public OrderDetailBean data;
}
