/*
 * Plain holder for one schedule record in the paged Data list, with prices as floats, and with
 * grade and loc as integer lists. It has no logic. Unlike ItemExtInfo, tags here is one String and
 * distance is an int.
 */
package com.netease.lbsservices.teacher.helper.present.entity.main;

import java.util.List;

public class Content {
    public float originalPrice;
    public float currentPrice;
    public int distance;
    public String startDay;
    public String endDay;
    public int textBookId;
    public int courseId;
    public int maxStudent;
    public int classCount;
    public List<Integer> grade;
    public String tags;
    public String time;
    public String decorator;
    public String scheduleName;
    public List<Integer> loc;
    public String simpleAddress;
    public String imageUrl;
    public int scheduleId;
    public String id;
    public String name;
    public String scheduleHashId;
    public int subjectId;
    public int availableCount;
    public String courseName;
    public int categoryId;
    public boolean allOnline;
}
