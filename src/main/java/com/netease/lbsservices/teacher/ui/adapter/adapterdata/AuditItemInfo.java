/*
 * Plain field holder for one audit entry's room, class and schedule identifiers, stream URL,
 * titles and type code. It has no behavior.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

/**
 * 审核信息
 */
public class AuditItemInfo {

    public String scheduleId;

    public String roomId;
    public String subDescription;
    public String mainTitle;
    public int type;
    public String classId;
    public String no;
    public String rtmpPullUrl;
}
