/*
 * Same fields as AddressList: region names, street, double coordinates, enabled flag and id;
 * Teacher and Likes hold it as defaultAddress.
 */
package com.netease.lbsservices.teacher.helper.present.entity.detail;

public class DefaultAddress {

         public String city;
         public String street;
         public String neighborhood;
         public String province;
         public double lon;
         public double lat;
         public boolean enabled;
         public String district;
         public int id;
}
