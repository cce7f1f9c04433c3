/*
 * One page of orders with paging fields; its content list reuses the OrderItem type from the UI
 * adapter data package rather than an entity type here.
 */
package com.netease.lbsservices.teacher.helper.present.entity.order;

import com.netease.lbsservices.teacher.ui.adapter.adapterdata.OrderItem;

import java.util.List;

public class OrderData {
    public int totalPages;
    public boolean last;
    public int totalElements;
    public int numberOfElements;
    public boolean first;
    public String sort;
    public int size;
    public int number;
    public List<OrderItem> content;
}
