package com.netease.lbsservices.teacher.helper.present.entity.schedule;

/**
 * One entry of a teacher's address list.
 */
public class AddressList {
    public String city;
    public String district;
    public boolean enabled;
    public int id;
    public double lat;
    public double lon;
    public String neighborhood;
    public String province;
    public String street;
}
