/*
 * Teacher profile text: honors, teaching style, success case and experience, with an id.
 */
package com.netease.lbsservices.teacher.helper.present.entity.detail;

public class Description {

    public String honors;
    public String teachingStyle;
    public int id;
    public String successCase;
    public String teachingExperience;

}
