package com.netease.nim.uikit.api.model;

/**
 * 会话界面显示的对方在线状态文案
 */
public interface OnlineStateContentProvider {
    /**
     * @return 文案，null 表示不显示
     */
    String getDetailDisplay(String account);
}
