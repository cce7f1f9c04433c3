/*
 * Controller for an H5 online-bank payment. The constructor reads the bank page URL and bank id
 * from the incoming JSON and checks BaseData.appParam for a merchantWalletPayStrategy object.
 * start then opens H5OnLineBankPayActivity with that URL. deal handles the closing event: it
 * reports through the callback if one exists, otherwise resets PaySession and exits, and then
 * finishes the event's activity.
 */
package com.netease.epay.sdk.pay;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.pay.ui.H5OnLineBankPayActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class H5OnLineBankController extends BaseController {

    public boolean hasMerchantWalletPayStrategy;
    public String h5BankUrl;
    public String bankId;

    @Keep
    public H5OnLineBankController(JSONObject object, ControllerCallback controllerCallback) {
        super(object, controllerCallback);
        // Stays false when appParam is empty or is not valid JSON, because the parse exception is
        // only printed.
        hasMerchantWalletPayStrategy = false;
        // optString yields an empty string, not null, when the key is missing.
        h5BankUrl = object.optString("h5BankUrl");
        bankId = object.optString("bankId");
        // appParam中带有merchantWalletPayStrategy时记录下来
        if (!TextUtils.isEmpty(BaseData.appParam)) {
            try {
                hasMerchantWalletPayStrategy = new JSONObject(BaseData.appParam).optJSONObject("merchantWalletPayStrategy") != null;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    @Keep
    public void start(Context context) {
        startPayActivity(context, h5BankUrl);
    }

    private void startPayActivity(Context context, String h5BankUrl) {
        H5OnLineBankPayActivity.startActivity(context, h5BankUrl);
    }

    @Override
    public void deal(BaseEvent ev) {
        super.deal(ev);

        //第三方的callback回调
        if (callback != null) {
            exitByCallBack(new ControllerResult(ev));
        } else {
            PaySession.reset();
            exitSDK(ev);
        }
        // Runs after the result is sent, closing the payment screen unless it is already
        // finishing.
        if (ev.activity != null && !ev.activity.isFinishing()) {
            ev.activity.finish();
        }

    }

}
