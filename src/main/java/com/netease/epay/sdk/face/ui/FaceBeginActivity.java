/*
 * Runs the screen that starts face verification. On a normal launch it shows a confirmation hint
 * with the name from the intent and initializes the liveness engine in the background, enabling
 * the next button only when that returns OK. Tapping next fetches the detection config from the
 * server, stores it in faceConfig and asks for camera and storage permissions. Once they are
 * granted, startFaceDetect runs ID card capture first when the config asks for it, then opens
 * FaceRecognizeActivity. Later screens come back through onNewIntent, with type 1 to retry or any
 * other type to end the flow, and each exit passes a code and message to the "face" controller
 * through finishWithResult.
 */
package com.netease.epay.sdk.face.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.LoadingHandler;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.util.BackgroundDispatcher;
import com.netease.epay.sdk.base.util.JumpUtil;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.ToastUtil;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.face.R;
import com.netease.epay.sdk.face.controller.FaceController;
import com.netease.epay.sdk.face.model.GetConfigResponse;
import com.netease.epay.sdk.face.util.FaceRequestCallback;
import com.netease.epay.sdk.face.util.LivenessInitializer;
import com.netease.epay.sdk.model.JsonBuilder;
import com.sensetime.library.finance.liveness.LivenessCode;

import org.json.JSONObject;

public class FaceBeginActivity extends SdkActivity implements View.OnClickListener {
    private View nextButton;
    /**
     * Filled by the config request in onClick and read by startFaceDetect and goToFaceRecognize,
     * so detection can only move forward after that request has succeeded at least once.
     */
    private GetConfigResponse faceConfig;
    /**
     * Written on a background thread and read in the runOnUiThread callback that follows; any
     * value other than LivenessCode.OK keeps detection from starting.
     */
    private LivenessCode livenessCode;

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        // A type extra of 2 at creation means the launcher only wants the result delivered, so the
        // activity ends at once with the passed code and message and never inflates its layout.
        if (getIntent().getExtras().getInt("type") == 2) {
            finishWithResult(getIntent().getStringExtra("code"), getIntent().getStringExtra("msg"));
        } else {
            setContentView(R.layout.epaysdk_actv_facebegin);
            nextButton = findViewById(R.id.btnNext);
            nextButton.setOnClickListener(this);
            TextView tv = (TextView) findViewById(R.id.tvConfirmHint);
            tv.setText(Html.fromHtml(getString(R.string.epaysdk_face_begin_confirm_hint, getIntent().getStringExtra("name"))));
            // The loading indicator stays up until the background initialization posts back to the
            // UI thread, which dismisses it whatever the result.
            LoadingHandler.getInstance().showLoading(this);
            BackgroundDispatcher.getInstance().execute(new Runnable() {

                @Override
                public void run() {
                    livenessCode = LivenessInitializer.init(getApplicationContext());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadingHandler.getInstance().dismissLoading(FaceBeginActivity.this);
                            if (livenessCode != LivenessCode.OK) {
                                ToastUtil.show(FaceBeginActivity.this, "人脸识别服务启动失败，请重试");
                                // With the button disabled, the config request in onClick cannot
                                // be started from this screen.
                                nextButton.setEnabled(false);
                            } else {
                                nextButton.setEnabled(true);
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    protected boolean isTransparentStatusBar() {
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing type defaults to 2, so an intent without it is handled as a result to deliver,
        // not as a retry.
        int type = intent.getIntExtra("type", 2);
        if (type == 1) {//表示为重试
            // A retry re-initializes the liveness engine and, on success, reuses the faceConfig
            // kept from the earlier config request instead of fetching it again; on failure it
            // only shows a toast and stays on this screen.
            BackgroundDispatcher.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    livenessCode = LivenessInitializer.init(getApplicationContext());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (livenessCode != LivenessCode.OK) {
                                ToastUtil.show(FaceBeginActivity.this, "人脸识别服务启动失败，请重试");
                            } else {
                                startFaceDetect();
                            }
                        }
                    });
                }
            });
        } else {
            finishWithResult(intent.getStringExtra("code"), intent.getStringExtra("msg"));
        }
    }

    @Override
    public void back(View view) {
        super.back(view);
        // Pressing back ends the flow with code -100.
        finishWithResult("-100", "用户手动退出该业务");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnNext) {
            JSONObject bodyJson = new JsonBuilder().build();
            FaceController controller = (FaceController) ControllerRouter.getController("face");
            if (controller != null) {
                // Without a registered face controller, the request is sent with no
                // faceDetectBizType field.
                LogicUtil.jsonPut(bodyJson, "faceDetectBizType", controller.getBizType());
            }
            HttpClient.startRequest("query_faceDetect_config.htm", bodyJson, false, this, new FaceRequestCallback() {

                @Override
                public void success(FragmentActivity activity, Object o) {
                    onConfigLoaded(activity, (GetConfigResponse) o);
                }

                public void onConfigLoaded(FragmentActivity activity, GetConfigResponse response) {
                    faceConfig = response;
                    // Detection starts only from onSDKPermissionGranted, so a denied request ends
                    // the flow through onSDKPermissionDenied instead.
                    requestSDKPermission(12, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
                }
            });
        }
    }

    /**
     * Picks the next step from the config. With an idcard section, ID card capture runs first and
     * liveness follows only if capture succeeds and a liveness section exists. Without idcard,
     * liveness runs directly. A missing config or faceDetectConfig, or no liveness section without
     * idcard, ends with code -200. For example, with idcard set and liveness null, the flow
     * finishes with the ID card controller's own code and message even when capture succeeded.
     */
    private void startFaceDetect() {
        if (faceConfig != null && faceConfig.faceDetectConfig != null) {
            if (faceConfig.faceDetectConfig.idcard != null) {
                ControllerRouter.route("idcard", this, null, new ControllerCallback() {
                    @Override
                    public void dealResult(ControllerResult result) {
                        if (result.isSuccess && faceConfig.faceDetectConfig.liveness != null) {
                            goToFaceRecognize();
                        } else {
                            finishWithResult(result.code, result.msg);
                        }
                    }
                });
            } else {
                if (faceConfig.faceDetectConfig.liveness != null) {
                    goToFaceRecognize();
                } else {
                    finishWithResult("-200", "参数错误");
                }
            }
        } else {
            finishWithResult("-200", "参数错误");
        }
    }

    private void goToFaceRecognize() {
        Bundle bundle = new Bundle();
        // The config object converts the server's liveness level and sequence into the difficulty
        // and action order that FaceRecognizeActivity receives as extras.
        bundle.putInt("extra_difficulty", faceConfig.getRightDifficulty(faceConfig.faceDetectConfig.liveness.level));
        bundle.putIntArray("extra_sequences", faceConfig.getRightSequences(faceConfig.faceDetectConfig.liveness.livenessSeq));
        JumpUtil.go2Activity(FaceBeginActivity.this, FaceRecognizeActivity.class, bundle);
    }

    @Override
    protected void onSDKPermissionDenied(int p, String deniedPermission) {
        super.onSDKPermissionDenied(p, deniedPermission);
        // A denied permission request ends the whole flow with code -201.
        finishWithResult("-201", "未赋予权限");
    }

    @Override
    protected void onSDKPermissionGranted(int p) {
        super.onSDKPermissionGranted(p);
        startFaceDetect();
    }

    @Override
    protected String getPermissionWarmingInfo() {
        return getString(R.string.epaysdk_permission_open_camera_warming);
    }

    private void finishWithResult(String code, String msg) {
        // finish is called before the controller is notified, so the activity is already finishing
        // when the controller handles the event.
        finish();
        FaceController controller = (FaceController) ControllerRouter.getController("face");
        if (controller != null) {
            // Only the success code 000000 passes this activity along with the event; every other
            // code passes null.
            controller.deal(new BaseEvent(code, msg, "000000".equals(code) ? this : null));
        }
    }
}
