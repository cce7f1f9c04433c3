/*
 * Payload of a discovery-page course detail: class list, enrollment and seat counts, current and
 * original prices, teacher profile text and images, video list, tags and time range.
 */
package com.netease.lbsservices.teacher.helper.present.entity.detail;

import com.netease.lbsservices.teacher.ui.adapter.adapterdata.DetailVideoData;

import java.util.List;

/** 
 *
 * @Description 令发现页详情的结构
 */
public class Data {

      public List<ClassList> classList;
      /**
       * enrollCount and leftCount are separate integers; neither is computed from minStudent or
       * the class list here.
       */
      public int enrollCount;                   //参加人数
      public String classPackImage;             //个性化内容ur
      public String suitableFor;                //老师对该课程介绍
      public String teacherAccid;               //老师网易云信accid

      public String description;                //视频详情
      public String imageUrl;                   //老师封面
      public List<String> tags;                 //标签
      public String extInfo;
      public int lessonCount;                   //总课时
      public int status;                        //课程阶段
      public String videoUrl;                   //视频封面
      public String honors;
      public String teachingMethod;             //教学风格
      public boolean enableVisitor;
      public String scheduleSuperImage;         //视频封面
      public int minStudent;
      public String teacherSuperImage;          //老师个人介绍
      /**
       * price and originalPrice are doubles, so amounts such as 99.5 keep their fraction.
       */
      public double price;                      //收费
      public String courseName;                 //课程名字
      /**
       * Each ratio is a double paired with the matching super image field, scheduleSuperImage or
       * teacherSuperImage.
       */
      public double scheduleSuperImageWHRatio;
      public double teacherSuperImageWHRatio;
      public int leftCount;                     //空位
      public String teachingGoal;
      public String teachingExperience;         //老师教学经历
      public List<String> imageList;            //课程封面
      public int onlineOfflineType;
      /**
       * teacherVideoList uses DetailVideoData from the UI adapter package, which ties this entity
       * to that class.
       */
      public List<DetailVideoData> teacherVideoList;         //老师视频
      public String timeRange;                  //上课时间
      public String seniority;
      public String teacherImageUrl;
      public String teacherNickName;            //老师昵称
      public double originalPrice;              //原价格
      public String learningExp;                //上课自理门槛（学生基础）
      public boolean currentStudentApplied;
      public String name;
      public String teacherHashId;              //老师id
}
