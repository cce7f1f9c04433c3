package com.netease.lbsservices.teacher.helper.present.entity.main;

import java.util.List;

import org.json.JSONObject;

/**
 * One page of Content records; the page fields describe the position of this page.
 */
public class Data {
    public JSONObject sort;//排序方式...手机客户端忽略该字段
    public int totalPages;//服务端返回的数据总页数
    public boolean last;//是否为最后一页
    public int totalElements;//服务端返回的总条数
    public int numberOfElements;//当前页的条数
    public boolean first;//是否为第一页
    public int number;//当前的页码
    public int size;//每页条数
    public List<Content> content;//记录列表
}
