/*
 * A course with its lessons, teacher, likes, textbook, category id and status; tags appear both as
 * one string and as the tagsArray list.
 */
package com.netease.lbsservices.teacher.helper.present.entity.detail;

import java.util.List;

public class Course {

          public String level;
          public List<Lessons> lessons;
          public int categroyId;
          public Teacher teacher;
          public List<Likes> likes;
          public String description;
          public int lookCount;
          public String status;
          public String season;
          public String name;
          /**
           * tagsArray and tags are independent fields, so code reading one sees nothing from the
           * other.
           */
          public List<String> tagsArray;
          public String tags;
          public String imageUrl;
          public int id;
          public int sortOrder;
          public TextBook textBook;
}
