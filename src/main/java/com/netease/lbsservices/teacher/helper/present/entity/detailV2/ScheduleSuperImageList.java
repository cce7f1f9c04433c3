/*
 * Pairs a superImage string with its superImageWHRatio as a double.
 */
package com.netease.lbsservices.teacher.helper.present.entity.detailV2;

public class ScheduleSuperImageList {
    public String superImage;
    public double superImageWHRatio;
}
