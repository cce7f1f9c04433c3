/*
 * A base activity that registers itself with FrameworkActivityManager on create and unregisters on
 * destroy, optionally makes the status bar translucent, and then hands setup to the subclass
 * through onCreateSdkActivity. It also wraps runtime permission requests: requestSDKPermission
 * asks only for the missing permissions, and the outcome reaches onSDKPermissionGranted or
 * onSDKPermissionDenied, either at once or later from onRequestPermissionsResult.
 */
package com.netease.epay.sdk.base.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;

import com.netease.epay.sdk.base.R;
import com.netease.epay.sdk.base.util.FrameworkActivityManager;
import com.netease.epay.sdk.base.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK所有界面的基类：登记到 FrameworkActivityManager，业务结束时一起关闭
 */
public abstract class SdkActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration and the window flag both come before onCreateSdkActivity, so the subclass
        // builds its views with both already in effect.
        FrameworkActivityManager.onActivityCreate(this);
        if (isTransparentStatusBar()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        onCreateSdkActivity(savedInstanceState);
    }

    /**
     * 内容是否延伸到透明的状态栏下
     */
    protected boolean isTransparentStatusBar() {
        // Subclasses return false to keep the normal status bar.
        return true;
    }

    /**
     * 已有全部权限时直接 onSDKPermissionGranted，否则向用户申请
     */
    public void requestSDKPermission(int requestCode, String... permissions) {
        // Example: asking for A and B with only A granted requests just B. With no permissions
        // passed, the list stays empty and the granted callback fires at once.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            onSDKPermissionGranted(requestCode);
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Android delivers empty results when the request was interrupted; that case counts as
        // denied, with no permission named.
        if (grantResults.length == 0) {
            onSDKPermissionDenied(requestCode, null);
            return;
        }
        // The first refused permission ends the check, so later refusals are not reported.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                onSDKPermissionDenied(requestCode, permissions[i]);
                return;
            }
        }
        onSDKPermissionGranted(requestCode);
    }

    protected void onSDKPermissionGranted(int requestCode) {
    }

    protected void onSDKPermissionDenied(int requestCode, String deniedPermission) {
        // By default a denial shows a toast with getPermissionWarmingInfo; subclasses override
        // this to react differently.
        ToastUtil.show(this, getPermissionWarmingInfo());
    }

    /**
     * 权限被拒绝时的提示
     */
    protected String getPermissionWarmingInfo() {
        return getString(R.string.epaysdk_permission_open_warming);
    }

    protected abstract void onCreateSdkActivity(Bundle savedInstanceState);

    /**
     * This takes a View, so it can serve as a click handler; ActivityTitleBar calls it from its
     * back arrow.
     */
    public void back(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The manager drops this activity before the framework teardown in super runs.
        FrameworkActivityManager.onActivityDestroy(this);
        super.onDestroy();
    }
}
