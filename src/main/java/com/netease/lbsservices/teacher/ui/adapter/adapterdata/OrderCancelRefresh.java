/*
 * Event carrying the hash id of an order, set at construction.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

public class OrderCancelRefresh {
    public String hashId;

    public OrderCancelRefresh(String orderHashId) {
        hashId = orderHashId;
    }
}
