/*
 * Response wrapper holding a GroupDetailData payload with a message and int status.
 */
package com.netease.lbsservices.teacher.helper.present.entity.order.group;

public class GroupDetailBean {
   public GroupDetailData data;
   public String message;
   public int status;

}
