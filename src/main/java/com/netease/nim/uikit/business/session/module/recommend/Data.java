/*
 * Payload holding the list of recommended courses and a teacher name.
 */
package com.netease.nim.uikit.business.session.module.recommend;

import java.util.List;

public class Data {
    public List<CourseRecommend> classInfos;
    public String teacherName;
}
