/*
 * Detail-page summary item holding class and teacher names, avatar URL, distance, count texts,
 * subtitle, tags and an online/offline type code.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

import java.util.List;

public class DetailInfoData extends DetailBase {
    public String avaCountTxt;
    public String avatarUrl;
    public String className;
    public String distance;
    public String minCountTxt;
    public int onlineOfflineType; //1是普通班,2是直播课
    public String subDesc;
    public List<String> tags;
    public String teacherName;
}
