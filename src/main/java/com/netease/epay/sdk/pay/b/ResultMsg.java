/*
 * Reads a result code and message from a web page's JSON; code 0 means success.
 */
package com.netease.epay.sdk.pay.b;

import com.netease.epay.sdk.base.hybrid.common.BaseMsg;

import org.json.JSONObject;

public class ResultMsg extends BaseMsg {
    /**
     * -100 stays when the JSON or its code key is absent, so isSuccess is false.
     */
    public int code = -100;
    public String message;

    public ResultMsg(JSONObject jsonObject) {
        if (null != jsonObject) {
            code = jsonObject.optInt("code", code);
            message = jsonObject.optString("message");
        }

    }

    public boolean isSuccess() {
        return code == 0;
    }
}
