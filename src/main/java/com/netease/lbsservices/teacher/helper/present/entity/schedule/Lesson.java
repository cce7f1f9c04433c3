/*
 * Lesson holding an index, a type string, a duration and a description, its Materials list and a
 * single TeachingWare; the list starts null.
 */
package com.netease.lbsservices.teacher.helper.present.entity.schedule;

import java.util.List;

public class Lesson {
    public String description;
    public int duration;
    public int id;
    public int lessonIndex;
    public String lessonType;
    public List<Materials> materials;
    public String name;
    public TeachingWare teachingWare;
}
