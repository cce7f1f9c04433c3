/*
 * Address with the same fields as AddressList, used as Teacher.defaultAddress; coordinates are
 * doubles and enabled starts false.
 */
package com.netease.lbsservices.teacher.helper.present.entity.schedule;

public class DefaultAddress {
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
