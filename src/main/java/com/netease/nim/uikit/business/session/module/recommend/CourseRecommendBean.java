/*
 * Response envelope holding a status code, message text and a Data payload.
 */
package com.netease.nim.uikit.business.session.module.recommend;

public class CourseRecommendBean {

    public int status;
    public String message;
    public Data data;
}
