/*
 * Carries one flag, hideLeftBtns, read from a hybrid message's JSON after the base class has
 * parsed it.
 */
package com.netease.epay.sdk.base.hybrid.msg;

import com.netease.epay.sdk.base.hybrid.common.BaseMsg;

import org.json.JSONObject;

public class SetWebViewOptionMsg extends BaseMsg {
    public boolean hideLeftBtns;

    public SetWebViewOptionMsg(JSONObject jsonObject) {
        super(jsonObject);
        if (jsonObject != null) {
            // optBoolean gives false when the key is missing or not a boolean.
            hideLeftBtns = jsonObject.optBoolean("hideLeftBtns");
        }
    }
}
