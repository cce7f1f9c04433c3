package com.netease.lbsservices.teacher.helper.present.entity.main;

import java.util.List;

/**
 * One page of the home list plus labels; the page fields follow the table above.
 */
public class HomeData {
//    hasNext	Boolean		是否还有下一页，true：有下一页，false：已经拉取完
//    currentPage	Int		当前页码
//    currentSize	Int		每页条数
//    totalPage	Int		总页数
//    totalSize	Int		总条数
    public List<ClassInfoItem> classInfoList;
    public List<HomeLabel> labels;
    public boolean hasNext;
    public int currentPage;
    public int currentSize;
    public int totalPage;
    public int totalSize;
}
