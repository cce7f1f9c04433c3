/*
 * Plain holder for a teacher's profile texts, plus lists of super images and videos, each entry
 * being a small holder of its own.
 */
package com.netease.lbsservices.teacher.helper.present.entity.detailV2;

import java.util.List;

public class TeacherInfo {
    public String teacherHashId;
    public String teacherAccid;
    public String successCase;
    public String teachingExperience;
    public String seniority;
    public String honors;
    public String learningExp;
    public List<TeacherSuperImageList> teacherSuperImageList;
    public List<TeacherVideoList> teacherVideoList;
}
