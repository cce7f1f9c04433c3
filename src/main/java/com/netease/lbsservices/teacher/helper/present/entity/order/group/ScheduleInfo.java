/*
 * Schedule summary holding course and schedule names, an image, lesson and groupon counts, a
 * time-range string, and three prices held as doubles.
 */
package com.netease.lbsservices.teacher.helper.present.entity.order.group;

public class ScheduleInfo {
    public String courseName;
    public double currentPrice;
    public double economize;
    public int grouponCount;
    public double grouponPrice;
    public String imageUrl;
    public int lessonCount;
    public String name;
    public String scheduleHashId;
    public String timeRange;
}
