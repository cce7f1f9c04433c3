/*
 * Gson-mapped response envelope: server keys map to a return code, message, risk type, suggested
 * actions, an auth-code flag and a generic result payload.
 */
package com.netease.epay.sdk.base.network;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.netease.epay.sdk.base.model.RiskChallengeType;
import com.netease.epay.sdk.base.model.SuggestAction;
import com.netease.epay.sdk.base.util.ErrorCode;

import java.util.List;

/**
 * 接口返回本类
 *
 */
public class NewBaseResponse<T> {

    @SerializedName("operationResp")
    public String retcode;
    @SerializedName("detailMsg")
    public String retdesc;

    /**
     * Gson fills this from either "newRiskChallengeType" or "challengeError".
     */
    @SerializedName(value = "newRiskChallengeType", alternate = "challengeError")
    public RiskChallengeType riskType;

    @SerializedName("suggestActions")
    public List<SuggestAction> suggestActions;

    public T result;

    @SerializedName("flagAuthCodeEffective")
    public Boolean flagAuthCodeEffective;// 标识验证码是否有效

    public NewBaseResponse(String retcode, String retdesc) {
        this.retcode = retcode;
        this.retdesc = retdesc;
    }

    /**
     * Builds a local response from a predefined code and message pair.
     */
    public NewBaseResponse(ErrorCode.CUSTOM_CODE customCode) {
        this.retcode = customCode.getCode();
        this.retdesc = customCode.getMsg();
    }

    public NewBaseResponse() {
    }

    /**
     * True only for the exact code "000000"; a null or any other retcode gives false.
     */
    public boolean isSuccess() {
        return TextUtils.equals("000000", retcode);
    }
}
