/*
 * Plain public fields for one schedule row: lesson time, class name, cover image, online state,
 * progress, playback, comment details and identifiers, with no logic in the class.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

public class ScheduleItemData {

    /**
     * Two fixed lesson codes, 0 and 1; nothing in this class assigns them to a field, so callers
     * decide where they are stored.
     */
    public static final int    FEATURE_LESSON   = 0;
    public static final int    PASSED_LESSON    = 1;

    public String mSubDescription;
    public int mClassType;
    public String mTimeClock;
    public String mTimeDate;
    public String mTimeStartClock;
    public String mBookImg;
    public String mClassName;

    public String mOnlineTxt;
    public boolean mOnlineStatus;
    public String mClassTotal;
    public String mKsRoomIn;
    public String playBackInfo;
    public String mKsPercent;
    public String commentTags;
    public int commentEvaluation;
    public String commentContent;
    public int commentSeq;
    public String commentSimple;
    public boolean isClickable; //用于判断是否能点击出详情
    public String scheduleHashId; //保存课表的hashId字段
    public String mHashId;
    public String rtmpPullUrl;
    public String locationDesc;
    public int mPageIndex;
    public boolean isVisitor;
    public String mRoomId;

}
