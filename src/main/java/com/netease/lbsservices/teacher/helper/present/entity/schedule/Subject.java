/*
 * Subject record holding an id, a name and an introduction text.
 */
package com.netease.lbsservices.teacher.helper.present.entity.schedule;

public class Subject {
    public int id;
    public String introduction;
    public String name;
}
