/*
 * Field-for-field the same shape as Lesson; Course uses this type for its lessons list.
 */
package com.netease.lbsservices.teacher.helper.present.entity.detail;

import java.util.List;

public class Lessons {

          public String description;
          public int id;
          public int duration;
          public int lessonIndex;
          public String name;
          public List<Materials> materials;
          public String lessonType;
          public TeachingWare teachingWare;
}
