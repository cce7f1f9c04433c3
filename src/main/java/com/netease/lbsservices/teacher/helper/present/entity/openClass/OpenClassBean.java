/*
 * Response wrapper: int status, message and an OpenClassData page.
 */
package com.netease.lbsservices.teacher.helper.present.entity.openClass;

public class OpenClassBean {
    public int status;
    public String message;
    public OpenClassData data;
}
