/*
 * Plain holder for a groupon activity: its hash id, remaining time and count as longs, share texts
 * and image, and a list of tags.
 */
package com.netease.lbsservices.teacher.helper.present.entity.detailV2;

import java.util.List;

public class GrouponActivity {
    public String grouponInfoHashId;
    public long remainTime;
    public long remainCount;
    public String shareTitle;
    public String shareDesc;
    public String shareImg;
    public String rightText;
    public String tzName;
    public String tzImg;
    public List<String> grouponTags;
    public String ext;
}
