/*
 * Delivers a chosen expiry date as display text and as the request value.
 */
package com.netease.epay.sdk.base.view.listener;

/**
 * 信用卡有效期选定：showDate 显示给用户，sendDate 上送服务器
 */
public interface CreditDatePickListener {
    void onDateSet(String showDate, String sendDate);
}
