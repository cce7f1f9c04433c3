/*
 * Response wrapper: int status, message and the HomeData payload.
 */
package com.netease.lbsservices.teacher.helper.present.entity.main;

public class MainBean {
    public int status;
    public String message;
    public HomeData data;
}
