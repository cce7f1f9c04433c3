/*
 * Holds a title and a status read from a hybrid message's JSON; with no JSON, title stays null and
 * status is 0.
 */
package com.netease.epay.sdk.base.hybrid.msg;

import com.netease.epay.sdk.base.hybrid.common.BaseMsg;

import org.json.JSONObject;

public class SetPageClosePromptMsg extends BaseMsg {
    public String title;
    public int status;

    public SetPageClosePromptMsg(JSONObject jsonObject) {
        if (jsonObject != null) {
            title = jsonObject.optString("title");
            // A missing or non-numeric status falls back to 0.
            status = jsonObject.optInt("status", 0);
        }
    }
}
