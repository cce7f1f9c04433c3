/*
 * One entry of a Data page. It describes a class session through its identity, timing strings and
 * online, visitor and password flags. It also holds the teacher, capacity, schedule, course and
 * lesson references, a push URL, HTTP, HLS and RTMP pull URLs, a chat room id, and the caller's
 * own evaluation as CommentData.
 */
package com.netease.lbsservices.teacher.helper.present.entity.schedule;

public class Content {
    public int id;
    public String hashid;
    public String name;
    public String imageUrl;
    public String iconUrl;
    public String description;
    public String startAt;
    public String actualStartedAt;
    public boolean online;
    public boolean hasPassword;
    public String teachingWare;
    public boolean noTeachingWare;
    public boolean visitor;
    public String locationDesc;
    public int teacher;
    public int maxStudent;
    /**
     * lon and lat are ints here, whereas the address classes hold coordinates as doubles.
     */
    public int lon;
    public int lat;
    public int classType;
    public int totalClass;
    public boolean trialClass;
    public int schedule;
    public String scheduleName;
    public String scheduleHashId;
    public int lesson;
    public int status;
    public int duration;
    /**
     * currentTimestamp is a long, while startAt and actualStartedAt are strings, so comparing them
     * needs parsing first.
     */
    public long currentTimestamp;
    public String course;
    public String courseName;
    public int lessonIndex;
    public String lessonName;
    public int remainingTime;
    public String channelId;
    public String httpPullUrl;
    public String hlsPullUrl;
    public String rtmpPullUrl;
    public String chartRoomId;
    public CommentData myEvaluation;
    public String pushUrl;
    public String playBackInfo;
}
