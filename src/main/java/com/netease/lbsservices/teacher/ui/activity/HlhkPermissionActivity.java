/*
 * Shows a location permission prompt and finishes with RESULT_OK from either button and from the
 * system permission answer. The ok button asks PermissionUtils for ACCESS_FINE_LOCATION with
 * request code 3, and the system reply returns in onRequestPermissionsResult. Because grant and
 * denial give the same result code, a caller must check the permission itself.
 */
package com.netease.lbsservices.teacher.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.lbsservices.teacher.application.R;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.auth.LoginInfo;

import user.common.hubble.UserBehavior;
import user.common.util.PermissionUtils;

public class HlhkPermissionActivity extends Activity implements View.OnClickListener {

    private ImageView mPermissionBack;
    private TextView mPermissionTitle;
    private TextView mPermissionContent;
    private TextView mPermissionDelay;
    private TextView mPermissionOk;

    private AbortableFuture<LoginInfo> loginRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_ask_page);

        findViews();
        bindViews();
    }

    private void bindViews() {
        mPermissionDelay.setOnClickListener(this);
        mPermissionOk.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        switch (id) {
            case R.id.permission_delay:
                UserBehavior.doClickAction("loc_pause", null);

                // Postponing also returns RESULT_OK, the same as granting.
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case R.id.permission_ok:
                UserBehavior.doClickAction("loc_accord", null);
                // Request code 3 must match the case in onRequestPermissionsResult.
                // onHasPermission finishes the screen straight away.
                PermissionUtils.checkAndRequestPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION, 3,
                        new PermissionUtils.PermissionRequestSuccessCallBack() {
                            @Override
                            public void onHasPermission() {
                                setResult(Activity.RESULT_OK);
                                finish();
                            }
                        });
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 3:
                // Grant and denial both end in the same RESULT_OK finish, so the result code does
                // not tell them apart.
                if (PermissionUtils.isPermissionRequestSuccess(grantResults)) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }else {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                break;
        }
    }

    private void findViews() {
        mPermissionBack = (ImageView) findViewById(R.id.permission_back);
        mPermissionTitle = (TextView) findViewById(R.id.permission_title);
        mPermissionContent = (TextView) findViewById(R.id.permission_content);
        mPermissionDelay = (TextView) findViewById(R.id.permission_delay);
        mPermissionOk = (TextView) findViewById(R.id.permission_ok);
    }
}
