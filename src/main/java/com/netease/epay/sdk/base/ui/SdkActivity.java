package com.netease.epay.sdk.base.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.netease.epay.sdk.base.util.FrameworkActivityManager;

/**
 * SDK所有界面的基类：登记到 FrameworkActivityManager，业务结束时一起关闭
 */
public abstract class SdkActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameworkActivityManager.onActivityCreate(this);
        onCreateSdkActivity(savedInstanceState);
    }

    protected abstract void onCreateSdkActivity(Bundle savedInstanceState);

    public void back(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        FrameworkActivityManager.onActivityDestroy(this);
        super.onDestroy();
    }
}
