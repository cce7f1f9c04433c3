/*
 * The base for ID card result screens. Subclasses set the layout, call initViews to wire up
 * confirm and cancel, and implement onConfirm and onCancel; confirm calls saveResult first.
 */
package com.netease.epay.sdk.face.ui;

import android.os.Bundle;
import android.view.View;

import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.view.ActivityTitleBar;
import com.netease.epay.sdk.face.R;

/**
 * 身份证识别结果页：布局中有标题栏 atb、确认 btnNext 与重新识别 btnCancel
 */
public abstract class BaseIDCardResultActivity extends SdkActivity {

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
    }

    /**
     * Call this after the layout is set, since btnNext and btnCancel must be found in it.
     */
    protected void initViews() {
        findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving first lets onConfirm see the values the user checked.
                saveResult();
                onConfirm();
            }
        });
        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel();
            }
        });
    }

    /**
     * Needs a layout with an ActivityTitleBar under the id atb.
     */
    protected void setTitleText(String title) {
        ((ActivityTitleBar) findViewById(R.id.atb)).setTitle(title);
    }

    /**
     * 确认前保存用户核对过的结果
     */
    protected void saveResult() {
    }

    protected abstract void onConfirm();

    protected abstract void onCancel();
}
