/*
 * Pairs one PassedSchedule with an HttpList of its PassedTeachClass entries.
 */
package com.netease.lbsservices.teacher.helper.present.entity.schedule;

import com.netease.lbsservices.teacher.helper.present.entity.HttpList;

public class TeachClassData {
    public PassedSchedule schedule;
    public HttpList<PassedTeachClass> teachClasses;
}
