/*
 * Enumerates order payment states from unpaid through refund and failure. Each state has an
 * integer code and a label, exposed by getValue and getDesc.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

public enum OrderStatus {

    NONE(-1, "未知"),
    UNPAID(0, "待支付"), //初始化状态
    PAYING(1, "支付中"), //下单开始，
    PAID(2,"支付完成"), //支付成功后
    CANCELLED(3,"已取消"), //用户单次取消订单，拼团超时
    REFUNDING(4,"退款中"), //申请退款开始
    REFUND(5,"已退款"), //退款成功
    FAILED(6,"支付失败");

    private int value;
    private String desc;

    OrderStatus(int status, String des) {
        value = status;
        desc = des;
    }

    public int getValue(){
        return value;
    }

    public String getDesc(){
        return desc;
    }

    /**
     * Scans the constants in declaration order. Unmatched codes such as 7 return NONE, and -1 also
     * yields NONE, so this method never returns null.
     */
    public static OrderStatus statusOfValue(int value) {
        OrderStatus[] all = values();
        for (OrderStatus item : all) {
            if (item.getValue() == value) {
                return item;
            }
        }
        return NONE;
    }
}
