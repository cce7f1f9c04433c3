/*
 * Detail-page group-buy item holding the remaining count and time, leader name and image, share
 * title, text and image, tags, an extra string and a right-side text, plus the inherited
 * viewHeight.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

import java.util.List;

public class DetailGroupData extends DetailBase {

    public long elapsedRealTime;
    public long remainCount;
    public long remainTime;
    public String tzName;
    public String tzImg;
    public String shareDesc;
    public String ext;
    public String grouponInfoHashId;
    public List<String> grouponTags;

    public String shareTitle;
    public String shareImg;

    public String rightText;
}
