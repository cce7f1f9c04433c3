/*
 * One entry of HomeData's labels list: a subjectId and a name.
 */
package com.netease.lbsservices.teacher.helper.present.entity.main;

public class HomeLabel {
//    name	String	分类
    public int subjectId;
    public String name;
}
