/*
 * One lesson: index, name, duration, type string, description, a list of materials and one
 * teaching ware.
 */
package com.netease.lbsservices.teacher.helper.present.entity.detail;

import java.util.List;

/** 
 *
 * @Description  课堂课程
 */
public class Lesson {

        public String description;
        public int id;
        public int duration;
        public int lessonIndex;
        public String name;
        public List<Materials> materials;
        public String lessonType;
        public TeachingWare teachingWare;
}
