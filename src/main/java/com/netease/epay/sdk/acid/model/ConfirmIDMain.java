/*
 * Holds the parsed account-identity response: the protocol link, whether a valid risk SMS already
 * exists, and the bound phone details.
 */
package com.netease.epay.sdk.acid.model;

import org.json.JSONObject;

public class ConfirmIDMain {
    public UserInfo userInfo;
    public boolean hasValidRiskSms;
    public String protocolAdd;

    public static class UserInfo {
        // 绑定手机号
        public String bindMobile;
        // 是否已绑定手机号
        public boolean isBindMobile;
    }

    public ConfirmIDMain() {
    }

    public ConfirmIDMain(JSONObject result) {
        // Missing flags read as false and a missing protocolAdd as an empty string; userInfo stays
        // null when the userInfo object is absent.
        JSONObject userInfoJson = result.optJSONObject("userInfo");
        protocolAdd = result.optString("protocolAdd");
        hasValidRiskSms = result.optBoolean("hasValidRiskSms");
        if (userInfoJson != null) {
            userInfo = new UserInfo();
            userInfo.bindMobile = userInfoJson.optString("bindMobile");
            userInfo.isBindMobile = userInfoJson.optBoolean("isBindMobile",false);
        }
    }
}
