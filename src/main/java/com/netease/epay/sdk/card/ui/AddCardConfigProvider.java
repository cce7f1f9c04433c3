/*
 * Lets card pages ask their host activity for the current flow's configuration.
 */
package com.netease.epay.sdk.card.ui;

import com.netease.epay.sdk.card.model.AddCardConfig;

/**
 * 绑卡页面所在的界面，给出本次绑卡的配置
 */
public interface AddCardConfigProvider {
    AddCardConfig getAddCardConfig();
}
