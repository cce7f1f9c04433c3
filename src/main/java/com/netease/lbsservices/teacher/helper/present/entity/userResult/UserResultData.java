/*
 * User info result holding profile names, phone, gender, grade, avatar and introduction, with
 * addresses as an ArrayList of AddressBean plus a default AddressBean.
 */
package com.netease.lbsservices.teacher.helper.present.entity.userResult;

import java.util.ArrayList;

public class UserResultData {
    public  int gender;
    public String avatarUrl;
    /**
     * Null until assigned, because no empty list is created here.
     */
    public ArrayList<AddressBean> addressList;
    public AddressBean defaultAddress;
    public int grade;
    public String introduction;
    public String name;
    public String nickName;
    public String phone;
    public String realName;
    public String hashid;
}
