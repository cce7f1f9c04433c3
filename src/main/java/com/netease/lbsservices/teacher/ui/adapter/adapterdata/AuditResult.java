/*
 * Payload of AuditDetailData holding enrollment, payment, schedule, lesson-progress, stream and
 * chat-room fields for one class. Its one derived value, getClassType, maps capacity to a class
 * type code.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

import java.util.List;

/**
 * 审核对像
 */
public class AuditResult {
    public boolean applied;
    public List<String> enabledPayment;
    public String scheduleFullName;
    public int orderStatus;
    public String nextOnlineClass;
    public String timetableMessage;
    public int maxStudent;
    public String scheduleHashId;
    public boolean frontPaySuccess;
    public String pullUrl;
    public boolean visitor;
    public int currentLessonIndex;
    public String appliedClassHashId;
    public String chartRoomId;
    public String currentOnlineOpen;
    public int totalLessonCount;

    public int scheduleStatus;

    public int getClassType() {
        // A maxStudent of 15 or more yields 2, and anything lower yields 0. For example, 20 gives
        // 2, while 14 and the unset default of 0 give 0.
        return maxStudent >= 15 ? 2 : 0;
    }
}
