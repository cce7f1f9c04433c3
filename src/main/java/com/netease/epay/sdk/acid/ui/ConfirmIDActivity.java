/*
 * Collects name, ID number and phone for real-name activation, using intent extras filled by
 * PrepareActivity plus the uuid and button text held by ConfirmIdController. On Next the fields
 * are checked in order; with a valid risk SMS it activates at once, otherwise it sends an SMS code
 * and shows SmsCodeFragment, which calls activate() once the code is validated. activate() then
 * saves the short payment password and reports to the controller, as Back does with an exit code.
 */
package com.netease.epay.sdk.acid.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.acid.ConfirmIdController;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.util.AES;
import com.netease.epay.sdk.base.util.DigestUtil;
import com.netease.epay.sdk.base.util.JumpUtil;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.SdkBase64;
import com.netease.epay.sdk.base.util.ToastUtil;
import com.netease.epay.sdk.base.view.ContentWithSpaceEditText;
import com.netease.epay.sdk.base.view.TipsView;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.datac.DATrackUtil;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.psw.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmIDActivity extends SdkActivity {

    private TextView agreementView;
    private CheckBox agreeCheckBox;
    private EditText nameInput;
    private ContentWithSpaceEditText identityInput;
    private ContentWithSpaceEditText phoneInput;
    private Button nextButton;
    private String serverUrl;
    private String phone;
    private String shortPwd;
    private String uuid;
    private String btnString;
    /**
     * Taken from userInfo.isBindMobile and passed to SmsCodeFragment, where it chooses which
     * validation item is sent.
     */
    private boolean hadProtect;
    /**
     * When true the SMS step is skipped and Next calls activate() directly.
     */
    private boolean hasValidRiskSms;

    @Override
    protected void onCreateSdkActivity(final Bundle savedInstanceState) {
        setContentView(R.layout.epaysdk_actv_conf_id);
        // The white background with logo is applied to the content root, guarded in case that view
        // is not found.
        View activityRoot = findViewById(android.R.id.content);
        if (activityRoot != null) {
            activityRoot.setBackgroundDrawable(getResources().getDrawable(R.drawable.epaysdk_actv_bg_white_withlogo));
        }
        nameInput = (EditText) findViewById(R.id.etName);
        identityInput = (ContentWithSpaceEditText) findViewById(R.id.etIdentity);
        phoneInput = (ContentWithSpaceEditText) findViewById(R.id.etPhone);
        nextButton = (Button) findViewById(R.id.btnNext);
        agreementView = (TextView) findViewById(R.id.tvAgreement);
        agreeCheckBox = (CheckBox) findViewById(R.id.cb_addcard_agree_pact);
        agreementView.setOnClickListener(clickListener);
        identityInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.epaysdk_icon_cleanup, 0);
        nameInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.epaysdk_icon_cleanup, 0);
        nextButton.setOnClickListener(clickListener);

        //属性读取
        if (getIntent() != null) {
            phone = getIntent().getStringExtra("phone");
            serverUrl = getIntent().getStringExtra("server_url");
            // The password returned by the setPwd flow under psw; it is sent unchanged as
            // shortPayPwd after activation.
            shortPwd = getIntent().getStringExtra("dwspDecode");
            hadProtect = getIntent().getBooleanExtra("hadProtect", false);
            hasValidRiskSms = getIntent().getBooleanExtra("hasValidRiskSms", false);
        }

        // A phone already bound on the account is shown read-only, so the SMS code goes to that
        // number.
        if (!TextUtils.isEmpty(phone)) {
            phoneInput.setText(phone);
            phoneInput.setEnabled(false);
        }

        TipsView tipsView = (TipsView) findViewById(R.id.ivTips);
        if (TextUtils.isEmpty(phone)) {
            tipsView.setContent(getString(R.string.epaysdk_phone), getString(R.string.epaysdk_acid_phone_tips_nop));
        } else {
            tipsView.setContent(getString(R.string.epaysdk_phone), getString(R.string.epaysdk_acid_phone_tips_hasp));
        }

        // Registered before the setChecked below, so that call also updates the Next button
        // whenever it changes the checked state; Next is enabled only while the agreement box is
        // ticked.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                nextButton.setEnabled(isChecked);
            }
        });

        agreeCheckBox.setChecked(BaseData.autoChooseAgreement);

        if (ConfirmIdController.current() != null) {
            uuid = ConfirmIdController.current().getUuid();
            btnString = ConfirmIdController.current().getBtnString();
            // The custom label is applied here only on the direct-activation path; on the SMS path
            // it is passed to SmsCodeFragment instead.
            if (!TextUtils.isEmpty(btnString) && hasValidRiskSms) {
                nextButton.setText(btnString);
            }
        }

        DATrackUtil.trackEventWithBizType("enter", "threeFactor", "threeFactorCertificate", false);
    }

    @Override
    protected boolean isTransparentStatusBar() {
        return false;
    }


    /**
     * Serves both the agreement link and the Next button; clicks on other views do nothing.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            //查看协议
            if (v == agreementView) {
                // Opens the agreement page at server_url, which PrepareActivity filled from the
                // protocolAdd of the identity response.
                JumpUtil.gotoServePact(ConfirmIDActivity.this, "网易支付服务协议", serverUrl, true);
            }

            //下一步
            else if (v == nextButton) {
                // 验证用户名
                if (TextUtils.isEmpty(nameInput.getText().toString())) {
                    ToastUtil.show(ConfirmIDActivity.this, "请填写本人姓名");
                } else {
                    // 验证身份证号
                    if (TextUtils.isEmpty(identityInput.getTextWithoutSpace())) {
                        ToastUtil.show(ConfirmIDActivity.this, "请输入身份证号");
                    } else {
                        // 验证手机号
                        if (TextUtils.isEmpty(phoneInput.getTextWithoutSpace())) {
                            ToastUtil.show(ConfirmIDActivity.this, "请输入手机号");
                        } else {
                            // Reached only when name, ID and phone are all non-empty; the checks
                            // stop at the first empty field and show a toast for it.
                            DATrackUtil.trackEventWithBizType("nextButtonClicked", "threeFactor", "threeFactorCertificate", false);
                            // 有效风控，直接验证，无需短信验证码
                            if (hasValidRiskSms) {
                                activate();
                            }
                            // 发送短信验证码
                            else {
                                JSONObject json = new JsonBuilder().build();
                                // Uses the phone from the input with spaces stripped, which
                                // matches the prefilled bound number when one was given.
                                LogicUtil.jsonPut(json, "phoneNo", phoneInput.getTextWithoutSpace());
                                HttpClient.startRequest("send_phone_auth_code.htm", json, false,
                                        ConfirmIDActivity.this, new NetCallback<Object>() {
                                            @Override
                                            public void success(FragmentActivity frg, Object response) {
                                                // The code dialog is shown only from the success
                                                // path of the send request.
                                                SmsCodeFragment dialogFragment = SmsCodeFragment.newInstance(phoneInput.getTextWithoutSpace(),
                                                        hadProtect, btnString);
                                                LogicUtil.showFragmentInActivity(dialogFragment, ConfirmIDActivity.this);
                                            }
                                        });
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Not private because SmsCodeFragment calls it after validating the code.
     */
    protected void activate() {
        JSONObject json = new JsonBuilder().addBizType().build();
        JSONObject activateInfo = new JSONObject();
        try {
            // Name and ID number are each AES-encoded with the same key and then Base64-encoded
            // before being placed under activateInfo.
            String dwspAesKey = DigestUtil.getAesKey();
            activateInfo.put("realNameEncrypt",
                    SdkBase64.encode(AES.encode(nameInput.getText().toString(), dwspAesKey)));
            activateInfo.put("identityNoEncrypt",
                    SdkBase64.encode(AES.encode(identityInput.getTextWithoutSpace(), dwspAesKey)));
            json.put("activateInfo", activateInfo);
            json.put("uuid", uuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpClient.startRequest("real_name_activate.htm", json, false, ConfirmIDActivity.this, new NetCallback<Object>() {
                    @Override
                    public void success(FragmentActivity frg, Object response) {
                        // Runs only after activation succeeds; the short payment password and its
                        // encode factor go out as a second request.
                        JSONObject json = new JsonBuilder().build();
                        LogicUtil.jsonPut(json, "shortPayPwd", shortPwd);
                        LogicUtil.jsonPut(json, "shortPwdEncodeFactor", LogicUtil.getFactor());
                        HttpClient.startRequest("set_short_pay_pwd.htm", json, false, ConfirmIDActivity.this,
                                new NetCallback<Object>() {
                                    @Override
                                    public void success(FragmentActivity frg, Object response) {
                                        // Success and unhandled failure both dispatch the same
                                        // 000000 event, so the flow ends through the controller
                                        // either way.
                                        dispatchEvent(new BaseEvent("000000", "", frg));
                                    }

                                    @Override
                                    public void onUnhandledFail(FragmentActivity frg, NewBaseResponse response) {
                                        super.onUnhandledFail(frg, response);
                                        dispatchEvent(new BaseEvent("000000", "", frg));
                                    }
                                });
                    }
                });
    }

    /**
     * Does nothing when no confirmID controller is registered; otherwise deal() finishes the
     * activity carried by the event and exits.
     */
    private void dispatchEvent(BaseEvent event) {
        ConfirmIdController controller = (ConfirmIdController) ControllerRouter.getController("confirmID");
        if (controller != null) {
            controller.deal(event);
        }
    }

    @Override
    public void back(View v) {
        DATrackUtil.trackEventWithBizType("backButtonClicked", "threeFactor", "threeFactorCertificate", false);
        super.back(v);
        // Dispatched after super.back; deal() finishes the activity only if it is not already
        // finishing, then reports the -100 code.
        dispatchEvent(new BaseEvent("-100", "用户手动退出该业务", ConfirmIDActivity.this));
    }

}
