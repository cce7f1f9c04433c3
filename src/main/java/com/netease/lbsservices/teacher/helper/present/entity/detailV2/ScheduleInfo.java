/*
 * Plain holder for one schedule's details, including names, prices as doubles, enrollment and
 * groupon counts, lesson count, tags, videos and super images. It has no logic; leftCount is a
 * long, while the other counts are ints.
 */
package com.netease.lbsservices.teacher.helper.present.entity.detailV2;

import java.util.List;

public class ScheduleInfo {
    public String scheduleHashId;
    public String name;
    public String shareText;
    public String courseName;
    public double currentPrice;
    public String teacherImageUrl;
    public String teacherNickName;
    public int enrollCount;
    public int grouponCount;
    public double grouponPrice;
    public String imageUrl;
    public List<String> tags;
    public String timeRange;
    public double originalPrice;
    public String classPackImage;
    public int minStudent;
    public long leftCount;
    public int lessonCount;
    public int status;
    public int applyType;
    public String videoUrl;
    public List<String> videoList;
    public boolean enableVisitor;
    /**
     * Each entry pairs a superImage string with its double superImageWHRatio.
     */
    public List<ScheduleSuperImageList> scheduleSuperImageList;
    public int onlineOfflineType;
}
