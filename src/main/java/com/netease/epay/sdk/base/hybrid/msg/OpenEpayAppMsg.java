/*
 * Reads the routeURL and downloadURL strings from a hybrid message's JSON after the base class has
 * handled it.
 */
package com.netease.epay.sdk.base.hybrid.msg;

import com.netease.epay.sdk.base.hybrid.common.BaseMsg;

import org.json.JSONObject;

public class OpenEpayAppMsg extends BaseMsg {
    public String routeURL;
    public String downloadURL;

    public OpenEpayAppMsg(JSONObject jsonObject) {
        super(jsonObject);
        if (jsonObject != null) {
            // optString gives an empty string, not null, when a key is missing.
            routeURL = jsonObject.optString("routeURL");
            downloadURL = jsonObject.optString("downloadURL");
        }
    }
}
