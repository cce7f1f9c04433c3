/*
 * Discovery-detail payload with current and original prices, lesson count, schedule name and
 * images, start time, teacher icon, organization, tags and phone numbers.
 */
package com.netease.lbsservices.teacher.helper.present.entity.detail;

import java.util.List;

/** 
 * @Description  发现详情界面
 */
public class DpData {

   public double currentPrice;
   public double originalPrice;
   public int lessonCount;
   public String scheduleName;              //课程名
   public String scheduleImg;               //老师背景图
   public String startAt;
   public List<String> appendScheduleImg;
   public String teacherIcon;
   public String organizationName;          //教学机构
   public List<String> tags;
   /**
    * phone is a list, so one entry may carry several numbers.
    */
   public List<String> phone;               //电话
}
