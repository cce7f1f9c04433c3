/*
 * One sub-label inside a filter tag, named by subName and subId.
 */
package com.netease.lbsservices.teacher.helper.present.entity.filter;

public class SubLabel {
    public String subName;
    public int subId;
}
