/*
 * Entry of Course.likes holding a profile: names, phone and contact phone, gender, avatar,
 * introduction, hashid, id, a default address and an address list.
 */
package com.netease.lbsservices.teacher.helper.present.entity.detail;

import java.util.List;

public class Likes {

           public String phone;
           public String gender;
           public String realName;
           public String introduction;
           public String name;
           public String contactPhone;
           public String avatarUrl;
           public DefaultAddress defaultAddress;        //老师默认地址
           public String hashid;
           public int id;
           public List<AddressList> addressList;        //老师地址
}
