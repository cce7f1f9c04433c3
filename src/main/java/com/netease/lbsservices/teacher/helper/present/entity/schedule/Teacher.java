/*
 * Teacher profile that nests certification flags, a default address plus an address list, a
 * category, a subject, description texts and chart room resources. Alongside these it holds names,
 * contact, status strings and publication time.
 */
package com.netease.lbsservices.teacher.helper.present.entity.schedule;

import java.util.List;

public class Teacher {
    public int id;
    public String hashid;
    public CertifInfo certifInfo;
    public String realName;
    public String nickName;
    public String introduction;
    public DefaultAddress defaultAddress;
    /**
     * addressList and chartRoomResource start null, so readers must check them before iterating.
     */
    public List<AddressList> addressList;
    public Category category;
    public String gender;
    public String contactPhone;
    public Description description;
    public Subject subject;
    public List<ChartRoomResource> chartRoomResource;
    public String birthday;
    public String seniority;
    public String tags;
    public String overallStatus;
    public boolean display;
    public String overallStatusReason;
    public int publishedTime;
    public String publishedTimeNote;
    public String categoryName;
    public String subjectName;
    public String currentInstitution;
}
