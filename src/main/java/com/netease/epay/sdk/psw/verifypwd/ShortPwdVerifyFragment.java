/*
 * Shows a grid entry for the short password, hashes the input with DigestUtil once every cell is
 * filled, and passes the hash to the parent class's verifyPassword. The keyboard opens
 * automatically only in portrait, and a non-empty "tips" argument replaces the layout's tip text.
 * A tap on the forgot-password link starts the reset-password route. Each step is reported to
 * DATrackUtil under the validateShortPassword event.
 */
package com.netease.epay.sdk.psw.verifypwd;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.epay.sdk.base.ui.IFullScreenDialogFragment;
import com.netease.epay.sdk.base.ui.MockDialogFragmentLayout;
import com.netease.epay.sdk.base.util.DigestUtil;
import com.netease.epay.sdk.base.util.UiUtil;
import com.netease.epay.sdk.base.view.gridpwd.EpaySdkPasswordChangedListener;
import com.netease.epay.sdk.base.view.gridpwd.GridPasswordView;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.datac.DATrackUtil;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.psw.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 密码输入框式短密码校验界面。
 */
public class ShortPwdVerifyFragment extends PwdVerifyFragment implements View.OnClickListener, IFullScreenDialogFragment {

    GridPasswordView passwordView;
    TextView tipsView;

    // 监听短密码输入，输入完毕即触发校验
    EpaySdkPasswordChangedListener pwdChangedListener = new EpaySdkPasswordChangedListener() {
        @Override
        public void onPwdChanged(boolean isComplete, String psw) {
            // Partial input is ignored, so verification runs only once for each full entry and
            // never on an incomplete password.
            if (isComplete) {
                trackStep("inputFinished");
                verifyPassword(DigestUtil.encode(psw));
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackStep("enter");
    }

    @Override
    public MockDialogFragmentLayout onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        passwordView = view.findViewById(R.id.et_payshorty_pwd);
        tipsView = view.findViewById(R.id.tv);
        passwordView.setOnPasswordChangedListener(pwdChangedListener);
        // In landscape the keyboard is not opened automatically and the user must tap the field.
        if (!UiUtil.isLandScape(getResources())) {
            passwordView.showKeyBoard();
        }
        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments bundle. A missing or empty tips value keeps the layout's default text.
        if (getArguments().containsKey("tips")) {
            String tips = getArguments().getString("tips");
            if (!TextUtils.isEmpty(tips)) {
                tipsView.setText(tips);
            }
        }
        view.<TextView>findViewById(R.id.tvForgetPwd).setOnClickListener(this);
        return new MockDialogFragmentLayout(getActivity(), view);

    }

    private void trackStep(String detailEvent) {
        Map<String, String> extData = new HashMap<>();
        // Every tracked step carries the same bizType value, built by JsonBuilder with the false
        // flag.
        extData.put("bizType", JsonBuilder.getRequestBizTypeJsonValue(false));
        DATrackUtil.trackEvent(detailEvent, "validateShortPassword", "validateShortPassword", extData);
    }

    @Override
    int getLayoutId() {
        return R.layout.epaysdk_frag_wallet_check_shorty;
    }

    @Override
    public void clearInput() {
        // Empties every grid cell, so the next complete entry triggers a fresh verification.
        passwordView.clearPassword();
    }

    @Override
    public void onClick(View view) {
        // The cast requires this fragment to be hosted by VerifyPwdActivity, whose reset callback
        // receives the outcome of the reset flow.
        if (view.getId() == R.id.tvForgetPwd) {
            // 找回密码
            trackStep("findPasswordButtonClicked");
            // 进入重置密码流程
            ControllerRouter.route("resetPwd", getActivity(), ControllerJsonBuilder.getResetPwdJson(false, 1), ((VerifyPwdActivity) getActivity()).getResetPwdCallback());
        }
    }
}
