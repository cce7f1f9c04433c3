/*
 * Base type for a command's parsed parameters. It keeps the raw data object, which may be null,
 * and subclasses such as SetClipboardMsg read their own fields from it.
 */
package com.netease.epay.sdk.base.hybrid.common;

import org.json.JSONObject;

/**
 * 页面发来的一条命令的参数
 */
public class BaseMsg {
    public JSONObject json;

    public BaseMsg() {
    }

    public BaseMsg(JSONObject json) {
        this.json = json;
    }
}
