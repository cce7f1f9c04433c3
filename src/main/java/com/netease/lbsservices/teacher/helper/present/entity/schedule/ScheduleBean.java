/*
 * Response wrapper holding a Data page with a message and int status.
 */
package com.netease.lbsservices.teacher.helper.present.entity.schedule;

public class ScheduleBean {
    public Data data;
    public String message;
    public int status;


}
