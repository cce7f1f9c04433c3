/*
 * Mutable holder for a room id, number, type, stream URL and room title that are carried into a
 * jump.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

/**
 * 审核跳转数据
 */
public class AuditJumpData {

    public String mRoomId;
    public String mNo;
    public int mType;
    public String mRtmpPullUrl;
    public String mRoomTitle;

}
