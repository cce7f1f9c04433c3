/*
 * Locally held user profile with an embedded AddressBean, filled in one call by builder.
 */
package com.netease.lbsservices.teacher.helper.present.entity.userResult;

public class UserInfoLocalData {
    /**
     * Starts as a fresh AddressBean with id -1, so it is non-null until builder or assignment
     * replaces it; builder stores whatever it receives, including null.
     */
    public AddressBean addressForm = new AddressBean();
    public String avatarUrl;
    public String birthday;
    public int gender;
    public int grade;
    public String introduction;
    public String nickName;
    public String contactPhone;
    public String hashid;

    /**
     * The arguments take grade before birthday and contactPhone before gender, unlike the field
     * order; gender and grade are both ints, so swapping them still compiles.
     */
    public void builder(AddressBean addressForm, String avatarUrl, int grade, String birthday,
                        String contactPhone,
                        int gender, String introduction, String nickName, String hashid) {
        this.addressForm = addressForm;
        this.avatarUrl = avatarUrl;
        this.birthday = birthday;
        this.gender = gender;
        this.introduction = introduction;
        this.contactPhone = contactPhone;
        this.nickName = nickName;
        this.grade = grade;
        this.hashid = hashid;
    }
}
