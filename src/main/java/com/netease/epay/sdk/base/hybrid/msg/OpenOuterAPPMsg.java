/*
 * Reads an open URL, a backup URL and a package name from a hybrid message's JSON; with null JSON
 * all three stay null.
 */
package com.netease.epay.sdk.base.hybrid.msg;

import com.netease.epay.sdk.base.hybrid.common.BaseMsg;

import org.json.JSONObject;

public class OpenOuterAPPMsg extends BaseMsg{
    public String openURL;
    public String backupURL;
    public String packageName;

    public OpenOuterAPPMsg(JSONObject jsonObject) {
        super(jsonObject);
        if (jsonObject!=null) {
            // A missing key yields an empty string rather than null.
            openURL = jsonObject.optString("openURL");
            backupURL = jsonObject.optString("backupURL");
            packageName = jsonObject.optString("packageName");
        }
    }
}
