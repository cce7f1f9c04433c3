/*
 * Generic reply whose data payload is a plain string, with status and message.
 */
package com.netease.lbsservices.teacher.helper.present.entity.detail;

public class SimpleReply {

   public int status;
   public String data;
   public String message;
}
