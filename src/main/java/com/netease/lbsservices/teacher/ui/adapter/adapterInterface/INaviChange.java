/*
 * Single-method callback contract: implementers provide downGradeDelivery, which takes no
 * arguments and returns nothing.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterInterface;

public interface INaviChange {

    /**
     * 得到配送的回调
     */
    public void downGradeDelivery();
}
