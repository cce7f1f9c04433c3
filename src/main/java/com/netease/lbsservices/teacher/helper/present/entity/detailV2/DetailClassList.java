/*
 * Plain holder for one class session: hashid, lesson name, start time, int duration, online flag,
 * chartRoomId, stream pull URL and int status.
 */
package com.netease.lbsservices.teacher.helper.present.entity.detailV2;

public class DetailClassList {
    public String hashid;
    public String lessonName;
    public String startAt;
    public boolean isOnline;
    public String chartRoomId;
    public long classType;
    public int duration;
    public String rtmpPullUrl;
    public int status;
}
