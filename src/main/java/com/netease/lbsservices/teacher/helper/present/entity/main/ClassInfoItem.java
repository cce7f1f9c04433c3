/*
 * One entry of HomeData's classInfoList, pairing a templateId with its ItemExtInfo.
 */
package com.netease.lbsservices.teacher.helper.present.entity.main;

public class ClassInfoItem {
    public String templateId;//数据模版id
    public ItemExtInfo scheduleInfo;//具体信息
}
