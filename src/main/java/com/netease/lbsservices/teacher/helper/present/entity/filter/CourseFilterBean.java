/*
 * Wraps a list of FilterForm entries as studentFilterForms, with no status fields.
 */
package com.netease.lbsservices.teacher.helper.present.entity.filter;

import java.util.List;

public class CourseFilterBean {
    public List<FilterForm> studentFilterForms;
}
