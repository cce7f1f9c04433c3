/*
 * Enumerates detail-page button states, tying each one to an integer code and a display label.
 * statusOfValue maps a code back to its constant.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

public enum  DetailButtonType {

    NONE(-1, "未知"),
    GoApply(1, "去报名"), //可报名
    Applied(2, "已报名"), //已报名
    JOIN(3, "参团"), //有团二次参团
    INVITE(4, "去邀请"), //无团发起团
    LAUNCH(5, "发起团"),
    GOPay(6, "去支付"); //已报名去支付

    private int type;
    private String des;

    DetailButtonType(int type, String des) {
        this.type = type;
        this.des = des;
    }

    public int getValue() {
        return this.type;
    }

    /**
     * Scans values() linearly. Unmatched codes such as 0 or 7 return NONE rather than null, and -1
     * also resolves to NONE.
     */
    public static DetailButtonType statusOfValue(int value) {
        for (DetailButtonType itemType : values()) {
            if (itemType.getValue() == value) {
                return itemType;
            }
        }
        return NONE;
    }
}
