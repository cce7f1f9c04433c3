/*
 * Groups the parts of one detail payload: teacher, course and schedule info, lists of classes and
 * buttons, and one GrouponActivity.
 */
package com.netease.lbsservices.teacher.helper.present.entity.detailV2;

import java.util.List;

public class DetailV2Data {
    public TeacherInfo teacherInfo;
    public CourseInfo courseInfo;
    public ScheduleInfo scheduleInfo;
    public List<DetailClassList> classList;
    public List<DetailButton> buttonList;
    public GrouponActivity grouponActivity;
}
