/*
 * Response wrapper whose data payload is a single int, not an object.
 */
package com.netease.lbsservices.teacher.helper.present.entity.filtercount;

public class FilterCountBean {
   public int status;
   public String message;
   public int data;

}
