/*
 * Class status snapshot holding an int status, start, server and actual start times as longs, the
 * class index and total, and display names.
 */
package com.netease.lbsservices.teacher.helper.present.entity.schedule;

public class StatusData {
    public int status;
    public long startTime;
    public long serverTime;
    public int classIndex;
    public String className;
    public String courseName;
    public String imageUrl;
    public String nickName;
    public int totalClass;
    public long actualStartAt;
}
