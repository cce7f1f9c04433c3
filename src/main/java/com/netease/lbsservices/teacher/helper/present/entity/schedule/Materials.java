/*
 * Media material record holding cover, media and thumbnail URLs, a list of screenshot strings, a
 * duration, a date string, a tag, an introduction and a status reason.
 */
package com.netease.lbsservices.teacher.helper.present.entity.schedule;

import java.util.List;

public class Materials {
    public String coverUrl;
    public String date;
    public int duration;
    public int id;
    public String introduction;
    public String mediaUrl;
    public List<String> screenshots;
    public String statusReason;
    public String tag;
    public String thumbnailUrl;
}
