package com.netease.lbsservices.teacher.helper.present.entity.detail;

public class AddressList {

       public String city;
       public String street;
       public String neighborhood;
       public String province;
       /**
        * lon and lat are ints, so fractional coordinates cannot be held without scaling.
        */
       public int lon;
       public int lat;
       public boolean enabled;
       public String district;
       public int id;
}
