/*
 * Serializable schedule summary, so instances can pass through Java object serialization; it is
 * the schedule half of TeachClassData, with names, an image, a start string, a long timestamp and
 * two visitor flags.
 */
package com.netease.lbsservices.teacher.helper.present.entity.schedule;

import java.io.Serializable;

public class PassedSchedule implements Serializable {
    public String courseName;
    public long currentTimestamp;
    public String hashId;
    public int id ;
    public String imageUrl;
    public String recentTeachClassName;
    public String scheduleName;
    public String startAt;
    public boolean isVisitor;
    public boolean isVisitorCanEnroll;
}
