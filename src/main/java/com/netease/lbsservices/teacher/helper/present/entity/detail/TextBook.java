/*
 * Textbook with semester, integer grade list, description, cover image, inClass flag, series and
 * name; Course refers to it.
 */
package com.netease.lbsservices.teacher.helper.present.entity.detail;

import java.util.List;

public class TextBook {

       public String semester;
       public List<Integer> gradeList;
       public String description;
       public int id;
       public String imageUrl;              //封面
       public boolean inClass;
       public Series series;
       public String name;
}
