/*
 * Response wrapper holding StatusData with a message and int status.
 */
package com.netease.lbsservices.teacher.helper.present.entity.schedule;

public class StatusBean {
    public StatusData data;
    public String message;
    public int status;
}
