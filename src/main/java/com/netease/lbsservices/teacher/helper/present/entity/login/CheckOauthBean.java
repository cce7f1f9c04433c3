/*
 * Response wrapper whose data payload is a single boolean.
 */
package com.netease.lbsservices.teacher.helper.present.entity.login;

public class CheckOauthBean {
    public int status;
    public String message;
    public boolean data;
}
