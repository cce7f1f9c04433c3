/*
 * Serializable wrapper for one ScheduleInfo, so lists can travel in intent extras.
 */
package com.netease.nim.uikit.business.session.module.recommend;

import java.io.Serializable;

public class CourseRecommend implements Serializable {
    public ScheduleInfo scheduleInfo;
}
