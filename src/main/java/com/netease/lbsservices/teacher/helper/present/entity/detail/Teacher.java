/*
 * Teacher profile: category and subject as nested objects and as separate name strings, default
 * and listed addresses, certification flags, chat room resources, overall review status with
 * reason, publication time and description.
 */
package com.netease.lbsservices.teacher.helper.present.entity.detail;

import java.util.List;

public class Teacher {

        public Category category;         //类目
        public String gender;             //性别
        public DefaultAddress defaultAddress;
        public List<AddressList> addressList;
        public String introduction;           //老师简历
        public String contactPhone;
        public String categoryName;
        public String birthday;
        public String overallStatusReason;
        public String realName;
        public int id;
        public String overallStatus;
        public boolean display;
        public String subjectName;
        /**
         * publishedTime is an int, while publishedTimeNote is a separate string not derived from
         * it here.
         */
        public int publishedTime;
        public Subject subject;
        public String hashid;
        public CertifInfo certifInfo;
        public List<ChartRoomResource> chartRoomResource;
        public String seniority;
        public String publishedTimeNote;
        /**
         * tags is a single string here, not a list as in Data.
         */
        public String tags;
        public String nickName;           //老师昵称
        public String currentInstitution;
        public Description description;
}
