/*
 * One page of Content entries with its page number, page size, element and page counts and first
 * and last flags; the sort is kept as a raw JSONObject.
 */
package com.netease.lbsservices.teacher.helper.present.entity.schedule;

import java.util.List;

import org.json.JSONObject;

public class Data {
    public List<Content> content;
    public int number;
    public boolean first;
    public boolean last;
    public int size;
    public JSONObject sort;
    public int numberOfElements;

    public int totalPages;
    public int totalElements;
}
