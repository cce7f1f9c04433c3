/*
 * A guard screen that takes the parked start callback and runs it, passing itself as the result's
 * activity.
 */
package com.netease.epay.sdk.core;

import android.os.Bundle;

import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;

/**
 * 透明界面，PwdGuard 在它之上开始业务；业务结束时随SDK的界面一起关闭
 */
public class PwdGuardActivity extends SdkActivity {

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        ControllerCallback start = PwdGuard.takePending();
        // start is null when the callback was already taken, for example after the activity is
        // recreated, so the flow does not start twice.
        if (start != null) {
            ControllerResult result = new ControllerResult("000000", null);
            result.activity = this;
            start.dealResult(result);
        }
    }
}
