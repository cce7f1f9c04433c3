/*
 * Reply to a page command: a code, the command name and result data. It is turned into the JSON
 * object that Hybrid passes to the page's callback function.
 */
package com.netease.epay.sdk.base.hybrid.common;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交回页面的结果：code 为 0 表示成功
 */
public class FinanceRep {
    public int code;
    public String command;
    public JSONObject result;

    public static FinanceRep createRep(int code, String command) {
        FinanceRep rep = new FinanceRep();
        rep.code = code;
        rep.command = command;
        return rep;
    }

    /**
     * Produces keys command, callbackId, code and data. A null command or result leaves that key
     * out, because JSONObject.put with a null value removes the key.
     */
    public JSONObject toJson(String callbackId) {
        JSONObject json = new JSONObject();
        try {
            json.put(JsConstant.COMMAND, command);
            json.put(JsConstant.CALLBACKID, callbackId);
            json.put("code", code);
            json.put(JsConstant.DATA, result);
        } catch (JSONException e) {
            // If a put fails, the partly filled object is still returned and the reply is sent
            // without the missing keys.
            e.printStackTrace();
        }
        return json;
    }
}
