/*
 * One label entry: an int id, a name and introduction text.
 */
package com.netease.lbsservices.teacher.helper.present.entity.label;

public class Data {
    public int id;
    public String introduction;
    public String name;
}
