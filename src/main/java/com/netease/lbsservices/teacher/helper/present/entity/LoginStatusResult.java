/*
 * Login-status response carrying only a status code and a message.
 */
package com.netease.lbsservices.teacher.helper.present.entity;

/** 
 * @Description  登录状态返回结果
 */
public class LoginStatusResult {

    public int  status;            //状态
    public String  message;

}
