/*
 * Loads the account identity data, runs the setPwd controller so the user sets a payment password,
 * and then opens ConfirmIDActivity with both results in its intent. It sets no layout of its own
 * and finishes once the next screen starts. A failure from the query or from setPwd is sent to the
 * confirmID controller, whose deal() finishes this activity and exits.
 */
package com.netease.epay.sdk.acid.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.acid.ConfirmIdController;
import com.netease.epay.sdk.acid.model.ConfirmIDMain;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.model.JsonBuilder;

import org.json.JSONObject;

public class PrepareActivity extends SdkActivity {

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        queryIdentity();
    }

    private void queryIdentity() {
        JSONObject json = new JsonBuilder().build();
        HttpClient.startRequest("account_identity_main.htm", json, false, this,
                new NetCallback() {
                    @Override
                    public void success(FragmentActivity frg, Object response) {
                        // The response is cast directly to ConfirmIDMain before routing.
                        routeToConfirm(frg, (ConfirmIDMain) response);
                    }

                    public void routeToConfirm(FragmentActivity frg, final ConfirmIDMain confirmIDMain) {
                        // The setPwd result decides the next step: success continues to
                        // confirmation, anything else ends the flow.
                        ControllerRouter.route("setPwd", PrepareActivity.this, ControllerJsonBuilder.getSetPwdJson(true, false), new ControllerCallback() {
                            @Override
                            public void dealResult(ControllerResult result) {
                                if (result.isSuccess) {
                                    // The password set in setPwd comes back under psw in
                                    // otherParams and travels as dwspDecode; optString gives an
                                    // empty string if it is absent.
                                    String dwspDecode = result.otherParams.optString("psw");
                                    Intent intent = new Intent(PrepareActivity.this, ConfirmIDActivity.class);
                                    intent.putExtra("server_url", confirmIDMain.protocolAdd);
                                    intent.putExtra("dwspDecode", dwspDecode);
                                    intent.putExtra("hasValidRiskSms",confirmIDMain.hasValidRiskSms);
                                    // Without userInfo, phone and hadProtect are not put, so
                                    // ConfirmIDActivity reads a null phone and a false flag and
                                    // lets the user type the number.
                                    if (confirmIDMain.userInfo != null) {
                                        intent.putExtra("phone", confirmIDMain.userInfo.bindMobile);
                                        intent.putExtra("hadProtect", confirmIDMain.userInfo.isBindMobile);
                                    }
                                    startActivity(intent);
                                    // Finishing here removes this screen from the stack, so Back
                                    // in ConfirmIDActivity does not return to it.
                                    finish();
                                } else {
                                    ConfirmIdController controller = (ConfirmIdController) ControllerRouter.getController("confirmID");
                                    if (controller != null) {
                                        controller.deal(new BaseEvent(result.code, result.msg, PrepareActivity.this));
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onUnhandledFail(FragmentActivity frg, NewBaseResponse response) {
                        super.onUnhandledFail(frg, response);
                        // The server retcode and retdesc become the event code and message.
                        ConfirmIdController controller = (ConfirmIdController) ControllerRouter.getController("confirmID");
                        if (controller != null) {
                            controller.deal(new BaseEvent(response.retcode, response.retdesc, PrepareActivity.this));
                        }
                    }
                });
    }
}
