/*
 * Response with only an int status and message, and no payload.
 */
package com.netease.lbsservices.teacher.helper.present.entity.order;

public class CancelData {
    public int status;
    public String message;
}
