/*
 * Gathers device and session signals into a riskInfo object: start times, battery state, pay type,
 * order id, recorded password entry and delete times, and touch records. It adds this to the
 * standard request parameters and posts them to upload_risk_info.htm. The success callback is
 * empty, so the result does not affect the payment flow.
 */
package com.netease.epay.sdk.pay.a;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.util.RiskUtils;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.pay.PaySession;
import com.netease.epay.sdk.provider.EpayInitProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RiskInfoUploader {

    /**
     * 上传风控信息
     */
    public void uploadRiskInfo(Activity activity, String payType) {
        final JSONObject params = new JsonBuilder().build();
        JSONObject riskInfo = new JSONObject();
        try {
            riskInfo.put("cold_start_time", String.valueOf(EpayInitProvider.getColdTimeStamp()));
            riskInfo.put("recent_sys_start_time", String.valueOf(RiskUtils.bootTime()));
            riskInfo.put("current_battery", RiskUtils.getBatteryInfo(activity));
            riskInfo.put("pay_type", payType);
            riskInfo.put("orderId", BaseData.orderId);

            // Time arrays are added only when the lists are non-null and non-empty, so the key is
            // absent rather than holding an empty array.
            if (null != PaySession.enterPwdTimes && PaySession.enterPwdTimes.size() > 0) {
                JSONArray timeArray = new JSONArray();
                for (String time : PaySession.enterPwdTimes) {
                    timeArray.put(time);
                }
                riskInfo.put("enter_pwd_time", timeArray);
            }

            if (null != PaySession.deletePwdTimes && PaySession.deletePwdTimes.size() > 0) {
                JSONArray timeArray = new JSONArray();
                for (String time : PaySession.deletePwdTimes) {
                    timeArray.put(time);
                }
                riskInfo.put("delete_pwd_time", timeArray);
            }
            if (null != BaseData.riskTouchArray) {
                riskInfo.put("click_records", BaseData.riskTouchArray);
            }
            params.put("riskInfo", riskInfo);

        } catch (JSONException e) {
            // If a put fails, riskInfo is not attached to params, because that put comes last in
            // the block; the request is still sent with the base parameters.
            e.printStackTrace();
        }

        HttpClient.startRequest("upload_risk_info.htm", params, false, null, new NetCallback<Object>() {
            @Override
            public void success(FragmentActivity activity, Object response) {
            }

        }, false);
    }
}
