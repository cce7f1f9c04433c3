/*
 * Teacher description texts covering honors, success case, teaching experience and teaching style,
 * plus an id.
 */
package com.netease.lbsservices.teacher.helper.present.entity.schedule;

public class Description {
    public String honors;
    public int id;
    public String successCase;
    public String teachingExperience;
    public String teachingStyle;
}
