/*
 * One media item: media, thumbnail and cover URLs, screenshots list, tag, date, status reason,
 * introduction, duration and id; Lesson and Lessons hold lists of these.
 */
package com.netease.lbsservices.teacher.helper.present.entity.detail;

import java.util.List;

/** 
 *
 * @Description  详情视频
 */
public class Materials {

       public String mediaUrl;
       public String tag;
       public String thumbnailUrl;              //视频图片
       public String date;
       public String coverUrl;
       public List<String> screenshots;
       public int id;
       public String statusReason;
       public String introduction;
       public int duration;
}
