/*
 * Login response wrapper: a status, a message and a LoginData payload.
 */
package com.netease.lbsservices.teacher.helper.present.entity;

public class LoginResult {

    public int status;            //状态
    public String message;
    public LoginData data;
}
