/*
 * Runs an invisible step that loads account data before FaceBeginActivity appears. For the bizType
 * values verify, verify_noAudit and verify_installcertificate, it first requests main info to set
 * BaseData.hasShortPwd and then moves on to the identity request; every other bizType goes
 * straight to the identity request. The identity response must carry a real name, which is masked
 * and passed to FaceBeginActivity before this activity finishes. Each failure shows a message
 * fragment whose callback finishes the activity and reports the code and message to the face
 * controller with no activity attached.
 */
package com.netease.epay.sdk.face.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.model.IdentityData;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.ui.OnlyMessageFragment;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.util.AppUtils;
import com.netease.epay.sdk.base.util.JumpUtil;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.face.R;
import com.netease.epay.sdk.face.controller.FaceController;
import com.netease.epay.sdk.face.model.FaceMain;
import com.netease.epay.sdk.face.util.FaceRequestCallback;
import com.netease.epay.sdk.model.JsonBuilder;

import org.json.JSONObject;

public class FaceTransparentActivity extends SdkActivity {
    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        setContentView(R.layout.epaysdk_actv_transparent);
        String bizType = getIntent().getStringExtra("key_bizType");
        // A missing key_bizType gives null, which fails every equals check and skips the main info
        // request.
        if ("verify".equals(bizType)
                || "verify_noAudit".equals(bizType)
                || "verify_installcertificate".equals(bizType)) {
            queryMainInfo();
        } else {
            queryIdentityInfo();
        }
    }

    private void queryMainInfo() {
        JSONObject bodyJson = new JsonBuilder().build();
        FaceController controller = (FaceController) ControllerRouter.getController("face");
        if (controller != null) {
            LogicUtil.jsonPut(bodyJson, "faceDetectBizType", controller.getBizType());
        }
        HttpClient.startRequest("faceDetect_main_info.htm", bodyJson, false, this, new FaceRequestCallback() {

            @Override
            public void success(FragmentActivity activity, Object o) {
                onMainInfoLoaded(activity, (FaceMain) o);
            }

            public void onMainInfoLoaded(FragmentActivity activity, FaceMain response) {
                // The flag is the inverse of isNeedSetShortPwd, so a response that requires
                // setting a short password leaves hasShortPwd false.
                BaseData.hasShortPwd = !response.isNeedSetShortPwd;
                queryIdentityInfo();
            }

            @Override
            public void onRequestFailed(NewBaseResponse response, FragmentActivity activity) {
                LogicUtil.showFragmentInActivity(
                        OnlyMessageFragment.getInstance(response.retcode, response.retdesc, new OnlyMessageFragment.IOnlyMessageCallback() {
                            @Override
                            public void callback(String code, String msg) {
                                finish();
                                FaceController controller = (FaceController) ControllerRouter.getController("face");
                                if (controller != null) {
                                    controller.deal(new BaseEvent(code, msg, null));
                                }
                            }
                        }), FaceTransparentActivity.this);
            }
        }, !AppUtils.isEpayApp(this));
    }

    private void queryIdentityInfo() {
        HttpClient.startRequest("get_identity_info.htm", new JsonBuilder().build(), false, this, new NetCallback() {
            @Override
            public void success(FragmentActivity activity, Object o) {
                onIdentityLoaded(activity, (IdentityData) o);
            }

            public void onIdentityLoaded(FragmentActivity activity, IdentityData response) {
                // A null identityInfo or an empty trueName is sent to parseFailureBySelf with code
                // -101, so it ends the flow the same way a server failure does.
                if (response.identityInfo == null || TextUtils.isEmpty(response.identityInfo.trueName)) {
                    parseFailureBySelf(new NewBaseResponse("-101", "系统未检测到您的实名信息，请先实名"));
                    return;
                }
                Bundle bundle = new Bundle();
                // 仅保留姓名首字以外的部分，首字以 * 遮盖
                bundle.putString("name", response.identityInfo.trueName.length() > 1 ? "*" + response.identityInfo.trueName.substring(1) : "*");
                JumpUtil.go2Activity(FaceTransparentActivity.this, FaceBeginActivity.class, bundle);
                // This screen finishes only after FaceBeginActivity has been launched.
                finish();
            }

            @Override
            public boolean parseFailureBySelf(NewBaseResponse response) {
                LogicUtil.showFragmentInActivity(
                        OnlyMessageFragment.getInstance(response.retcode, response.retdesc, new OnlyMessageFragment.IOnlyMessageCallback() {
                            @Override
                            public void callback(String code, String msg) {
                                finish();
                                FaceController controller = (FaceController) ControllerRouter.getController("face");
                                if (controller != null) {
                                    controller.deal(new BaseEvent(code, msg, null));
                                }
                            }
                        }), FaceTransparentActivity.this);
                // Returns true after showing the fragment, both for server failures and for the
                // -101 case raised above.
                return true;
            }
        });
    }

}
