/*
 * Same shape as ScheduleSuperImageList: a superImage string and a double ratio.
 */
package com.netease.lbsservices.teacher.helper.present.entity.detailV2;

public class TeacherSuperImageList {
    public String superImage;
    public double superImageWHRatio;
}
