/*
 * Describes one class session of a course: schedule and lesson references, start and duration
 * timing, live-stream push and pull URLs, chat room id, teaching ware and location fields.
 */
package com.netease.lbsservices.teacher.helper.present.entity.detail;

/** 
 * @Description  课程班级
 */
public class ClassList {

    public boolean noTeachingWare;
    public String name;         //课堂名
    public int duration;
    public String actualStartedAt;
    public int  status;           //状态
    public int schedule;
    public boolean online;
    public String scheduleName;      //课程名字
    public String startAt;
    public int lon;
    /**
     * hasPassword is only a flag; no password value is carried in this class.
     */
    public boolean hasPassword;
    public String hashid;
    public int teacher;              //老师id
    /**
     * httpPullUrl, rtmpPullUrl and hlsPullUrl are separate pull addresses; pushUrl and channelId
     * are held as their own fields.
     */
    public String httpPullUrl;
    public String description;
    public int lesson;
    public String channelId;
    public int lessonIndex;
    public int totalClass;
    public String rtmpPullUrl;
    public String chartRoomId;
    public String hlsPullUrl;
    public int remainingTime;
    public int maxStudent;
    public String teachingWare;
    public String pushUrl;
    public boolean trialClass;
    public int id;
    public String locationDesc;
    public int lat;
    public String iconUrl;
    public String courseName;        //课程名
    public String lessonName;
}
