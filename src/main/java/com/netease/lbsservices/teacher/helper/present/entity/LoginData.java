/*
 * Holds the login response payload: teacher id, profile and contact fields, gender and type
 * integers, and the NetEase IM accid and token.
 */
package com.netease.lbsservices.teacher.helper.present.entity;

/** 
 *
 * @Description 登录返回结果
 */
public class LoginData {

        public int id;                    //老师id
        public String nickName;           //老师昵称
        public String avatarUrl;          //老师头像
        public String accid;              //网易云信accid
        public String nimToken;           //网易云信token
        public String username;
        public String mobilePhone;        //老师手机号
        public String email;
        public int gender;                //性别
        public String teacher;
        public int userType;
        public int parent;

}
