package com.netease.lbsservices.teacher.helper.present.entity.schedule;

/**
 * One entry of a teacher's address list. The coordinates are ints here, unlike AddressBean.
 */
public class AddressList {
    public String city;
    public String district;
    public boolean enabled;
    public int id;
    public int lat;
    public int lon;
    public String neighborhood;
    public String province;
    public String street;
}
