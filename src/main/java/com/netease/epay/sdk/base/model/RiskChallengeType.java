/*
 * Lists the risk challenges a request may need, one field for each challenge. Gson maps each JSON
 * key named in @SerializedName to its field, and a field stays null when its key is absent.
 */
package com.netease.epay.sdk.base.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("all")
public class RiskChallengeType {
    @SerializedName("faceDetect")
    public String faceType = null;
    @SerializedName("sms")
    public String smsContent = null;
    @SerializedName("passProtectCard")
    public String cardArray = null;
    @SerializedName("payPassword")
    public String pwd = null;
    @SerializedName("sms_mobile_vvc")
    public String voiceContent = null;
    @SerializedName("generalToken")
    public General general = null;

    @SerializedName("sms_qp_vvc")
    public String voiceQPContent = null;

    public boolean isQuickPayMobile = false;
}
