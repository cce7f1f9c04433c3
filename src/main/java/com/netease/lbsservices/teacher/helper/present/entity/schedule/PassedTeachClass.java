/*
 * One class session listed in TeachClassData.teachClasses. It holds the lesson identity, start
 * strings, status, duration and class type, plus playback info, an RTMP pull URL, a chat room id
 * and the user's CommentData evaluation.
 */
package com.netease.lbsservices.teacher.helper.present.entity.schedule;

import java.io.Serializable;

public class PassedTeachClass implements Serializable {
    public String actualStartedAt;
    public String hashId;
    public int id;
    public int lessonIndex;
    public String lessonName;
    public String startAt;
    public int totalClass;
    public long currentTimestamp;
    public boolean isOnline;
    public boolean visitor;
    public int status;
    public int duration;
    public String chartRoomId;
    public int classType;
    public String playBackInfo;

    public String rtmpPullUrl;
    public CommentData myEvaluation;
}
