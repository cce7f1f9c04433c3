/*
 * Carries a SubLabel's subName and subId together with a tagId.
 */
package com.netease.lbsservices.teacher.helper.present.entity.filter;

public class FilterForm {
    public String subName;
    public int subId;
    public int tagId;
}
