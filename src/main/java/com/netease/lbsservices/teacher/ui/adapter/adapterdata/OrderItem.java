/*
 * Group-buy order record holding current and group prices, remaining count and time, group size
 * and id, serial number, status, order time and type, join time, share text and image, class info,
 * button type and a visitor flag. It has no behavior of its own.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

/**
 * 团单（参团／开团列表）
 */
public class OrderItem {
    public String name;
    public float currentPrice;
    public int remainCount;
    public int grouponCount;
    public String grouponInfoHashId;
    public float grouponPrice;
    public long remainTime;
    public long elapsedRealTime;
    public String imageUrl;
    public String serialNumber;
    public int orderStatus;
    public String orderTime;
    public String hashId;

    // 1被挤掉，2单个直接退款，3参团支付，4开团支付
    public int orderType;

    public long joinTime;

    public String shareTitle;
    public String shareDesc;
    public String shareImg;

    public String classInfo;

    public int buttonType;

    public boolean visitor;

}
