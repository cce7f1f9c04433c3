/*
 * Shows a password fragment chosen by the pwdType extra (2 gives PwdInputFragment, anything else
 * ShortPwdVerifyFragment) and keeps the verifyType extra, default 3, in a public field.
 */
package com.netease.epay.sdk.psw.verifypwd;

import android.os.Bundle;

import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.ToastUtil;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;

/**
 * 透明界面上弹出密码框：extra pwdType 1 短密码、2 长密码；verifyType 选校验方式（见 PwdVerifyFragment）
 */
public class VerifyPwdActivity extends SdkActivity {
    public int verifyType;

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        verifyType = getIntent().getIntExtra("verifyType", 3);
        // Adds the fragment only on a fresh start; after recreation the saved fragment is
        // restored, so adding another would stack two.
        if (savedInstanceState == null) {
            PwdVerifyFragment fragment = getIntent().getIntExtra("pwdType", 1) == 2
                    ? new PwdInputFragment() : new ShortPwdVerifyFragment();
            fragment.setArguments(new Bundle());
            LogicUtil.showFragmentInActivity(fragment, this);
        }
    }

    /**
     * 从“忘记密码”找回后回到本界面，用新密码验证
     */
    public ControllerCallback getResetPwdCallback() {
        // The returned callback only shows a toast, the fixed reset notice on success and the
        // result's message otherwise; the password screen stays open for the next entry.
        return new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult result) {
                ToastUtil.show(VerifyPwdActivity.this, result.isSuccess ? "密码已重置，请输入新密码" : result.msg);
            }
        };
    }
}
