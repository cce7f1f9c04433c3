/*
 * Open-class entry holding title, jump URL, image, start day, ids, price, status, capacity, lesson
 * progress, stream URL and chat room id. getClassType derives a type code from capacity.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

/**
 * 开团标个数分页的数据结构
 */
public class OpenClassData {

    public String title;
    public String labelWrap;
    public int count;
    public String jumpUrl; // 结束的整个url

    public String imgUrl;

    public String startDay;

    public String scheduleHashId;

    public String objectId;

    public String extName;

    public float currentPrice;

    public int openClassStatus;

    public String openClassName;

    public int maxStudent;
    public int currentLessonIndex;
    public int totalLessonCount;
    public String pullUrl;
    public boolean applied;

    public  String chartRoomId;

    public int getClassType() {
        // Uses the same rule as AuditResult: a maxStudent of 15 or more gives 2, and anything
        // fewer gives 0.
        return maxStudent >= 15 ? 2 : 0;
    }
}
