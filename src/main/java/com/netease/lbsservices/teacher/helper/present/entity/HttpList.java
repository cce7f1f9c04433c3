package com.netease.lbsservices.teacher.helper.present.entity;

import java.util.List;

/** 
 *
 * @Description 列表统一包装类
 */
public class HttpList<T> {

       /**
        * Paging fields as the server reports them; nothing here checks them against the size of
        * results.
        */
       public int pageNum;              //页数
       public int pageSize;             //页面数量
       public int totalNum;             //总数量
       public int totalPage;            //总页数
       /**
        * Holds the items for the current page only; it may be null if the server omits the list.
        */
       public List<T> results;          //数据
}
