/*
 * Holds one order's full detail: hash ids for the order, schedule, class, teacher and course,
 * prices as floats and amounts as ints. It also carries status and reason, times as strings, and
 * timeoutSeconds. It has no logic; visitor is a boolean flag.
 */
package com.netease.lbsservices.teacher.helper.present.entity.order;

public class OrderDetailBean {
    public String hashId;
    public String name;
    public String courseName;
    public String imageUrl;
    public String teacherName;
    public float originalPrice;
    public float currentPrice;
    public int classCount;
    public int amount;
    public int refundAmount;
    public String scheduleHashId;
    public String classHashId;//课时hashId
    public String orderTime;
    public int orderStatus;//订单状态
    public String statusReason;//订单原因
    public String serialNumber;//订单编号
    public String startAt;
    public String endAt;
    public int originalAmount;
    public int orderType;
    public int timeoutSeconds;
    public int paymentGateway;
    public String paidTime;
    public String teacherHashId;
    public String classInfo;
    public boolean visitor;
    public String courseHashId;

}
