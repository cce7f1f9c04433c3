/*
 * A controller with no screen: starting it ends its flow at once with success code "000000" and no
 * message.
 */
package com.netease.epay.sdk.controller;

import android.content.Context;
import android.support.annotation.Keep;

import com.netease.epay.sdk.base.event.BaseEvent;

import org.json.JSONObject;

/**
 * 退出钱包（"wallet"）：没有界面，直接以成功交回，由调用者清理
 */
public class WalletController extends BaseController<BaseEvent> {

    @Keep
    public WalletController(JSONObject constructJson, ControllerCallback callback) {
        super(constructJson, callback);
    }

    @Keep
    @Override
    public void start(Context context) {
        finishFlow(new BaseEvent("000000", null));
    }
}
