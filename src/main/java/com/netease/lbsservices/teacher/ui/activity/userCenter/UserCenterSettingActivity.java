/*
 * Shows the settings screen with a title and a logout entry. The entry is visible only while
 * signed in, and tapping it logs out and closes the screen.
 */
package com.netease.lbsservices.teacher.ui.activity.userCenter;

import android.os.Bundle;
import android.view.View;

import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.ui.LoginOutHelper;
import com.netease.lbsservices.teacher.ui.activity.BaseFragmentActivity;

import user.common.view.ActivityTitleBar;

/**
 * The settings of the "me" tab: a signed-in student logs out here (LoginOutHelper).
 */
public class UserCenterSettingActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_center_setting_activity);
        ((ActivityTitleBar) findViewById(R.id.title_bar)).setTitle(getString(R.string.setting_title));

        View logout = findViewById(R.id.setting_logout);
        // The signed-in check runs once, in onCreate, so the entry's visibility stays as it was
        // when the screen opened.
        logout.setVisibility(RunTimeDataManager.getInstance().isLogined() ? View.VISIBLE : View.GONE);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginOutHelper.loginOutFunction(UserCenterSettingActivity.this);
                // The screen closes right after logout, since its entry no longer applies.
                finish();
            }
        });
    }
}
