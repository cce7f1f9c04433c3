/*
 * Shows the password grid for confirming a payment, sends the finished password to a presenter and
 * logs analytics events along the way. onCreateView builds the view, wires the grid listener and
 * creates a PayShortyPresenter as the submit listener. When the grid reports the password is
 * finished, the listener works out the discount type from PayConstants and the method type from
 * PaySession, logs a pay event and hands the password on. Each key input or deletion adds a
 * timestamp to PaySession. The forgot-password link hands off to the resetPwd controller, and
 * updateView clears the grid for another try.
 */
package com.netease.epay.sdk.pay.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.epay.sdk.base.core.BaseConstants;
import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.ui.IFullScreenDialogFragment;
import com.netease.epay.sdk.base.ui.MockDialogFragmentLayout;
import com.netease.epay.sdk.base.util.ToastUtil;
import com.netease.epay.sdk.base.util.UiUtil;
import com.netease.epay.sdk.base.view.gridpwd.EpaySdkPasswordChangedListener;
import com.netease.epay.sdk.base.view.gridpwd.GridPasswordView;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.datac.DATrackUtil;
import com.netease.epay.sdk.pay.PayConstants;
import com.netease.epay.sdk.pay.R;
import com.netease.epay.sdk.pay.PaySession;
import com.netease.epay.sdk.pay.presenter.PayShortyPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves as full-screen dialog content: onCreateView returns a MockDialogFragmentLayout wrapping
 * the inflated view, not the view itself.
 */
public class PayShortyFragment extends PayBaseFragment implements IFullScreenDialogFragment {

    private GridPasswordView passwordView;
    /**
     * Assigned only at the end of onCreateView, after the grid listener is attached; while it is
     * null, a finished password shows an error toast instead of being submitted.
     */
    private PasswordSubmitListener submitListener;

    public static PayShortyFragment newInstance() {
        return new PayShortyFragment();
    }

    @Override
    public MockDialogFragmentLayout onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View fragmentView = inflater.inflate(R.layout.epaysdk_frag_payshorty, null);
        step = 1;

        initViews(fragmentView);

        passwordView = (GridPasswordView) fragmentView.findViewById(R.id.et_payshorty_pwd);
        passwordView.setOnPasswordChangedListener(passwordListener);
        //风控标签
        passwordView.setTag(BaseConstants.VIEW_TAG_KEY_RISK_LABEL, "pay");

        // The soft keyboard is raised automatically only in portrait; in landscape it is left
        // hidden.
        if (!UiUtil.isLandScape(getResources())) {
            passwordView.showKeyBoard();
        }

        fragmentView.findViewById(R.id.tvForgetPwd).setOnClickListener(this);

        submitListener = new PayShortyPresenter(this);

        return new MockDialogFragmentLayout(getActivity(), fragmentView);

    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen logs another enter event.
        trackPayEvent("enter", null, null);
    }

    /**
     * Null arguments are left out of the map, so trackPayEvent("enter", null, null) sends an empty
     * parameter map.
     */
    private void trackPayEvent(String action, String payMethod, String preferentialType) {
        Map<String, String> params = new HashMap<>();
        if (payMethod != null) {
            params.put("payMethod", payMethod);
        }
        if (preferentialType != null) {
            params.put("preferentialType", preferentialType);
        }
        DATrackUtil.trackEvent(action, "pay", "payInfo", params);
    }


    EpaySdkPasswordChangedListener passwordListener = new EpaySdkPasswordChangedListener() {

        @Override
        public void onPwdChanged(boolean isFinished, String pwd) {
            if (isFinished) {
                //提交密码
                if (submitListener != null) {
                    String preferentialType = null;
                    // The ids are checked in a fixed order, so if both a red-paper id and a
                    // voucher id are selected the type is hongbao. If none is selected the type
                    // stays null and is left out of the event.
                    if (PayConstants.getSelectedRedPaperId() != null) {
                        preferentialType = "hongbao";
                    } else if (PayConstants.getSelectedVoucherId() != null) {
                        preferentialType = "voucher";
                    } else if (PayConstants.getSelectedPromotionId() != null) {
                        preferentialType = "promotion";
                    }
                    // Any selected payment method that is not a Card, including null, is reported
                    // as balance.
                    trackPayEvent("pay", PaySession.selectedPayMethod instanceof Card ? "card" : "balance", preferentialType);
                    submitListener.submitPassword(pwd);
                } else {
                    ToastUtil.show(getActivity(), "出错了");
                }
            }
        }

        @Override
        public void riskInput(boolean isDel) {
            super.riskInput(isDel);
            if (isDel) {
                // Each keystroke adds a millisecond timestamp string to the PaySession lists that
                // RiskInfoUploader sends, deletions and inputs kept separately.
                PaySession.deletePwdTimes.add(String.valueOf(System.currentTimeMillis()));
            } else {
                PaySession.enterPwdTimes.add(String.valueOf(System.currentTimeMillis()));
            }

        }

    };


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tvForgetPwd) {
            trackPayEvent("findPasswordButtonClicked", null, null);
            // Starts the password reset through the resetPwd controller; only a successful result
            // starts PayingActivity again, and a failure does nothing here.
            ControllerRouter.route("resetPwd", getActivity(), ControllerJsonBuilder.getResetPwdJson(false,1), new ControllerCallback() {
                @Override
                public void dealResult(ControllerResult result) {
                    if (result.isSuccess) {
                        PayingActivity.start(getActivity());
                    }
                }
            });
        }
    }

    @Override
    public void updateView(Boolean changeToSPay) {
        // Ignores changeToSPay and only empties the grid so the password can be entered again.
        passwordView.clearPassword();
    }


    //横竖屏切换时需要主动调一下这个方法
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        //通知密码控件屏幕方向已变化
        passwordView.screenOrientationChange();
    }


    /**
     * PayShortyPresenter implements this; it receives the password once the grid reports it
     * finished.
     */
    public interface PasswordSubmitListener {
        void submitPassword(String pwd);
    }


}
