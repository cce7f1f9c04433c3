/*
 * Response wrapper: int status, message and a list of filter Data tags.
 */
package com.netease.lbsservices.teacher.helper.present.entity.filter;

import java.util.List;

public class FilterBean {
    public int status;
    public String message;
    public List<Data> data;
}
