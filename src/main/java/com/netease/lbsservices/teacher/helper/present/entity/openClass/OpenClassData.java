/*
 * One page of OpenClassItem entries, with page counts, size, number, and first and hasNext flags.
 */
package com.netease.lbsservices.teacher.helper.present.entity.openClass;

import java.util.List;

public class OpenClassData {
    public int totalPages;
    public List<OpenClassItem> openClassList;
    public boolean hasNext;
    public String sort;
    public int totalElements;
    public int numberOfElements;
    public boolean first;
    public int number;
    public int size;
}
