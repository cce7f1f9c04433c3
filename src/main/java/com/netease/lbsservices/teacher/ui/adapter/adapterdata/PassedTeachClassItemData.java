/*
 * Row data for a past taught class. It holds ids, a stream URL, cover image, name, lesson and time
 * texts, attendance texts, playback and visitor flags, clickability and start flags, and comment
 * fields.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

public class PassedTeachClassItemData {
    /**
     * FIRST, MIDDLE, LAST and FIRST_LAST take the values 0 to 3. The mPositionType default of 1
     * below equals MIDDLE, so a row with no assigned position counts as a middle row.
     */
    public final static int FIRST = 0;

    public final static int MIDDLE = 1;

    public final static int LAST = 2;

    public final static int FIRST_LAST = 3;

    public String mHashId; // hashId用于查询

    public int mClassType; // 班型

    public String mBookImg; // 班级封面图

    public String mRoomId;

    public String rtmpPullUrl;

    public String mClassName; // 班级名称

    public String mClassTotal; // 班级总课时

    public String mOnlineTxt; // 最后线上课

    public String mTimeDate; // 时间yy/MM/dd

    public String mKsPercent;

    public String mKsRoomIn; // 人数

    public boolean mOnlineStatus; // 回放状态

    public int mPositionType = 1; // 位置

    public String playBackInfo;

    public String mTimeClock; // 显示时间段

    public String mTimeStartClock; // 起始时间

    public boolean isVisitor;

    public boolean isClickable;

    public boolean isRealStart;

     public String mSubDescription;

     public int commentSeq;


    public String commentSimple;
    public String commentContent;
    public int commentEvaluation;
    public String commentTags;
}
