/*
 * Response wrapper: int status, message and an OrderData page.
 */
package com.netease.lbsservices.teacher.helper.present.entity.order;

public class OrderBean {
    public int status;
    public String message;
    public OrderData data;
}
