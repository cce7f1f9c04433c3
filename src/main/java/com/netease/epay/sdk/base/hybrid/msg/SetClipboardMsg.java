/*
 * Parameters of the setClipboard command: the text to copy, read from the request's data object.
 */
package com.netease.epay.sdk.base.hybrid.msg;

import com.netease.epay.sdk.base.hybrid.common.BaseMsg;

import org.json.JSONObject;

/**
 * setClipboard 命令的参数
 */
public class SetClipboardMsg extends BaseMsg {
    public String text;

    public SetClipboardMsg(JSONObject jsonObject) {
        super(jsonObject);
        // When the page sent no data object, text stays null. When the object exists but has no
        // "text" key, text becomes an empty string.
        if (jsonObject != null) {
            text = jsonObject.optString("text");
        }
    }
}
