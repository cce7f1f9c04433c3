/*
 * Registration data holding account and session identifiers and a short-password encoding factor,
 * with JSON keys pinned by @SerializedName.
 */
package com.netease.epay.sdk.model;

import com.google.gson.annotations.SerializedName;

public class RegisterData {
    @SerializedName("shortPwdEncodeFactor")
    public ShortPwdEncodeFactor shortPwdEncodeFactor;
    @SerializedName("accountId")
    public String accountId;
    @SerializedName("sessionId")
    public String sessionId;
}
