/*
 * Plain holder for a course's descriptive texts; every field, imageList included, is a String.
 */
package com.netease.lbsservices.teacher.helper.present.entity.detailV2;

public class CourseInfo {
    public String teachingGoal;
    public String description;
    public String suitableFor;
    public String teachingMethod;
    public String extInfo;
    public String imageList;
}
