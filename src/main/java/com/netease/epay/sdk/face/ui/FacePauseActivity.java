/*
 * Shows a two-button dialog after a failed liveness attempt, with a message chosen by the type
 * extra and a title taken from the intent. Confirming records a retryDetect event and reopens
 * FaceBeginActivity with type 1, so it re-initializes and tries again. Cancelling records
 * cancelRetryDetect and passes code -202 with the intent's msg to
 * FaceRecognizeActivity.startBeginActivity.
 */
package com.netease.epay.sdk.face.ui;

import android.content.Intent;
import android.os.Bundle;

import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.ui.TitleMsg2BtnFragment;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.datac.DATrackUtil;
import com.netease.epay.sdk.face.R;

import java.util.HashMap;
import java.util.Map;

public class FacePauseActivity extends SdkActivity {

    private int detectType;

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        setContentView(R.layout.epaysdk_common_activity_liveness);
        // A missing type defaults to 1, which gives the keep-in-foreground message; any value
        // other than 1, 2 or 3 falls through to the generic error text.
        detectType = getIntent().getIntExtra("type", 1);
        LogicUtil.showFragmentInActivity(TitleMsg2BtnFragment.getInstance(new TitleMsg2BtnFragment.ITitleTwoBtnFragCallback() {
            @Override
            public void rightClick() {
                trackDetectEvent("retryDetect");
                // Both buttons finish this screen before starting the next step, so the dialog
                // does not stay in the back stack.
                finish();
                Intent intent = new Intent(FacePauseActivity.this, FaceBeginActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }

            @Override
            public void leftClick() {
                trackDetectEvent("cancelRetryDetect");
                finish();
                FaceRecognizeActivity.startBeginActivity(FacePauseActivity.this, "-202", getIntent().getStringExtra("msg"));
            }

            @Override
            public String getMsg() {
                if (detectType == 1) {
                    return "请保持程序在前台进行，重试一次";
                } else if (detectType == 2) {
                    return "动作幅度过大，请保持人脸在屏幕中央，重试一次";
                } else if (detectType == 3) {
                    return "请在规定时间内完成指定动作，重试一次";
                } else {
                    return "人脸识别出错，是否重试一次";
                }
            }

            @Override
            public String getTitle() {
                return getIntent().getStringExtra("title");
            }

            @Override
            public String getLeft() {
                return getResources().getString(R.string.epaysdk_cancel);
            }

            @Override
            public String getRight() {
                return getResources().getString(R.string.epaysdk_ok);
            }
        }), this);
    }

    private void trackDetectEvent(String buttonId) {
        Map<String, String> customParams = new HashMap<>();
        // Both buttons send the same condition value, so only the button id tells a retry from a
        // cancel.
        customParams.put("condition", "entryDetectFail");
        DATrackUtil.trackEvent(buttonId, "faceDetect", "faceDetect", customParams);
    }
}
