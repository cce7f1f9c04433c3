/*
 * Plain record of one scheduled course, with identifiers, name, image, prices, class counts, start
 * day and time, tags, enrolment counts, distance and an online flag. It is Serializable so it can
 * travel inside a CourseRecommend in an intent extra.
 */
package com.netease.nim.uikit.business.session.module.recommend;

import java.io.Serializable;
import java.util.List;

public class ScheduleInfo implements Serializable {
    public String id;
    public String scheduleHashId;
    public String name;
    public int subjectId;
    public String imageUrl;
    /**
     * Both prices are kept as text and are not parsed here.
     */
    public String originalPrice;
    public String currentPrice;
    public int classCount;
    public String startDay;
    public String time;
    public List<String> tags;
    public String startTime;

    public String decorator;

    public String courseName;
    public int currentApplied;
    public int availableCount;

    public String distance;
    public boolean allOnline;


}
