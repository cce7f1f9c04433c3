/*
 * The host app receives each business result through this interface as an EpayEvent.
 */
package com.netease.epay.sdk.core;

import com.netease.epay.sdk.base.event.EpayEvent;

/**
 * 宿主App接收业务结果
 */
public interface EpayCallBack {
    void result(EpayEvent event);
}
