/*
 * Holds the account login fields read from a web-page JSON message and reports whether any of them
 * is missing.
 */
package com.netease.epay.sdk.pay.b;

import android.text.TextUtils;

import com.netease.epay.sdk.base.hybrid.common.BaseMsg;

import org.json.JSONObject;

public class AccountLoginMsg extends BaseMsg {
    public String account, password, attachMsg, orderId;

    public AccountLoginMsg(JSONObject json) {
        if (null != json) {
            account = json.optString("account");
            password = json.optString("password");
            attachMsg = json.optString("attachMsg");
            // The JSON key is orderID. optString yields an empty string for an absent key, which
            // isIncomplete treats as missing.
            orderId = json.optString("orderID");
        }
    }

    public boolean isIncomplete() {
        return TextUtils.isEmpty(account) || TextUtils.isEmpty(password)
                || TextUtils.isEmpty(attachMsg) || TextUtils.isEmpty(orderId);
    }
}
