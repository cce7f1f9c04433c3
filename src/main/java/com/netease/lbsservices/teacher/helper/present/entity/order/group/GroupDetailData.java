/*
 * Holds a GrouponActivity with its ScheduleInfo; both public fields start null.
 */
package com.netease.lbsservices.teacher.helper.present.entity.order.group;

public class GroupDetailData {
    public GrouponActivity grouponActivity;
    public ScheduleInfo scheduleInfo;
}
