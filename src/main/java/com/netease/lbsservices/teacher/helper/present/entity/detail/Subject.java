/*
 * Subject entry with an id, name and introduction, referenced from Teacher.
 */
package com.netease.lbsservices.teacher.helper.present.entity.detail;

public class Subject {

     public int id;
     public String introduction;
     public String name;
}
