/*
 * Home-page list item holding names, time strings, distance, image, tags, prices, counts, ids, an
 * activity code, a subject id and online-type fields. It has no behavior of its own.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

import java.util.List;

/**
 * 首页数据item
 */
public class HomeItemData {
    public String name;
    public String time;
    public String distance;
    public String imageUrl;

    public String decorator;
    public List<String> tags;
    public boolean isThird;
    public int availableCount;
    /**
     * Prices are kept as strings, so any arithmetic on them requires parsing first.
     */
    public String originalPrice;
    public String currentPrice;
    public String  id;

    public String  startTime;

    public int supportActivity;

    public int classCount;
    public String scheduleHashId;

    public String  courseName;

    /**在线班还是离线班，0=未知 1=普通班 2=直播课 3=直播课VIP班*/
    public int onlineOfflineType;
    public boolean allOnline;
    public int subjectId;
    public int currentApplied;

}
