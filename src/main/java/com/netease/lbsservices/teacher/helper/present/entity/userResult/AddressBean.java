/*
 * Mutable address record whose builder overwrites every field in one call; UserInfoLocalData and
 * UserResultData embed it.
 */
package com.netease.lbsservices.teacher.helper.present.entity.userResult;

public class AddressBean {
    public String city;
    public String neighborhood;
    public String province;
    public String street;
    public String district;
    public boolean enabled;
    /**
     * id starts at -1 rather than 0, so a bean never passed through builder or assignment still
     * reads -1; builder replaces it with the given id.
     */
    public int id = -1;
    public double lat;
    public double lon;

    /**
     * Returns void, so calls cannot be chained; argument order differs from field order, with id
     * after district and enabled last.
     */
    public void builder(String city, String neighborhood, String province, String street, String
            district, int id,
                        double lat, double lon, boolean enabled) {
        this.city = city;
        this.neighborhood = neighborhood;
        this.province = province;
        this.street = street;
        this.district = district;
        this.id = id;
        this.lat = lat;
        this.lon = lon;
        this.enabled = enabled;
    }
}
