/*
 * Top-level wrapper pairing an int status and message with a DetailV2Data payload.
 */
package com.netease.lbsservices.teacher.helper.present.entity.detailV2;

public class DetailV2Bean {
    public int status;
    public String message;
    public DetailV2Data data;
}
