/*
 * Holds the display data of one home list item, reached through ClassInfoItem.scheduleInfo. Prices
 * and distance are doubles and tags is a list, while jumpFlag is a String and onlineOfflineType
 * and supportActivity are int codes.
 */
package com.netease.lbsservices.teacher.helper.present.entity.main;

import java.util.List;

public class ItemExtInfo {
    public double distance;
    public double currentPrice;
    public double originalPrice;
    public String courseName;
    public String scheduleHashId;
    public String id;
    public String scheduleName;
    public int currentApplied;
    public String jumpFlag;
    public String startTime;
    public List<String> tags;
    public int classCount;
    public int availableCount;
    public String name;
    public String time;
    public String imageUrl;
    public boolean allOnline;
    public String decorator;
    public int onlineOfflineType;
    public int supportActivity;
    public int subjectId;
}
