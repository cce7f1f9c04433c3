/*
 * Activity record holding the people who joined, an id string, the remaining count and time, share
 * text and image, and an int button type.
 */
package com.netease.lbsservices.teacher.helper.present.entity.order.group;

import java.util.List;

public class GrouponActivity {
    /**
     * Null until assigned, because no empty list is created here.
     */
    public List<JoinPersonList> joinPersonList;
    public String grouponInfoHashId;
    public int remainCount;
    public long remainTime;
    public String shareDesc;
    public String shareImg;
    public String shareTitle;
    public int buttonType;
}
