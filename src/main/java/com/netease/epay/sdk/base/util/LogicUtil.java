package com.netease.epay.sdk.base.util;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.pay.PaySession;

import org.json.JSONException;
import org.json.JSONObject;

public class LogicUtil {

    public static void jsonPut(JSONObject json, String key, Object value) {
        if (json == null || key == null) {
            return;
        }
        try {
            json.put(key, value);
        } catch (JSONException e) {
            LogUtil.e("jsonPut " + key, e);
        }
    }

    /**
     * 在activity中展示弹框，activity已结束时不展示
     */
    public static void showFragmentInActivity(DialogFragment fragment, FragmentActivity activity) {
        if (fragment == null || activity == null || activity.isFinishing()) {
            return;
        }
        activity.getSupportFragmentManager().beginTransaction()
                .add(fragment, fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    /**
     * 业务结束后清掉订单数据
     */
    public static void finishPay() {
        BaseData.orderId = null;
        PaySession.reset();
    }
}
