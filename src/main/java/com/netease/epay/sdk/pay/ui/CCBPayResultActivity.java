package com.netease.epay.sdk.pay.ui;

import android.os.Bundle;

import com.netease.epay.sdk.base.ui.SdkActivity;

/**
 * Landing page for the CCB payment callback; closes itself right away.
 */

public class CCBPayResultActivity extends SdkActivity {

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        // The activity only has to exist as a callback target, so it finishes before showing any
        // content.
        finish();
    }
}
