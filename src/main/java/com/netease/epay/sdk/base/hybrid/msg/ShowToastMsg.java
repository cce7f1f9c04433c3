/*
 * Holds the title string from a hybrid message's JSON; it stays null when no JSON is given.
 */
package com.netease.epay.sdk.base.hybrid.msg;

import com.netease.epay.sdk.base.hybrid.common.BaseMsg;

import org.json.JSONObject;

public class ShowToastMsg extends BaseMsg {
    public String title;

    public ShowToastMsg(JSONObject jsonObject) {
        if (jsonObject != null) {
            title = jsonObject.optString("title");
        }
    }
}
