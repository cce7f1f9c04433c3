/*
 * Collects the SMS code for activation. ConfirmIDActivity creates it through newInstance after a
 * code has been sent, passing the phone, the hadProtect flag and the button label as arguments.
 * The SendSmsButton calls back into sendSms() to request codes, and the done button submits the
 * code to security_validate.htm; on success it calls activate() on the hosting ConfirmIDActivity
 * and closes itself.
 */
package com.netease.epay.sdk.acid.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.ui.NoSmsFragment;
import com.netease.epay.sdk.base.ui.SdkFragment;
import com.netease.epay.sdk.base.util.EditBindButtonUtil;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.view.FragmentTitleBar;
import com.netease.epay.sdk.base.view.SendSmsButton;
import com.netease.epay.sdk.base.view.SmsErrorTextView;
import com.netease.epay.sdk.datac.DATrackUtil;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.psw.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsCodeFragment extends SdkFragment implements View.OnClickListener, SendSmsButton.ISendSmsListener {
    private TextView hintText;
    private EditText smsInput;
    private Button doneButton;
    private SmsErrorTextView errorText;
    private SendSmsButton smsButton;
    private String phone;
    private String buttonText;
    private boolean hadProtect;

    public static SmsCodeFragment newInstance(String phone, boolean hadProtect, String btnString) {
        SmsCodeFragment fragment = new SmsCodeFragment();
        Bundle args = new Bundle();
        args.putString("phone", phone);
        args.putString("btnString", btnString);
        args.putBoolean("hadProtect", hadProtect);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are read here, so the setup below and onViewCreated see phone, label and flag;
        // without arguments they stay null and false.
        View root = inflater.inflate(R.layout.epaysdk_frag_conf_id_sms, null);
        Bundle extraData = getArguments();
        if (extraData != null) {
            phone = extraData.getString("phone");
            buttonText = extraData.getString("btnString");
            hadProtect = extraData.getBoolean("hadProtect");
        }
        errorText = (SmsErrorTextView) root.findViewById(R.id.tv_receiving_sms_error);
        smsInput = (EditText) root.findViewById(R.id.et_input_sms);
        smsButton = (SendSmsButton) root.findViewById(R.id.btn_send_sms);
        hintText = (TextView) root.findViewById(R.id.tv_hint);
        hintText.setVisibility(View.VISIBLE);
        doneButton = (Button) root.findViewById(R.id.btn_done);
        doneButton.setOnClickListener(this);
        // An empty or missing label falls back to the default Next text.
        if (!TextUtils.isEmpty(buttonText)) {
            doneButton.setText(buttonText);
        } else {
            doneButton.setText("下一步");
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((FragmentTitleBar) view.findViewById(R.id.ftb)).setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点这里关闭dialog
                dismissAllowingStateLoss();
            }
        });
        // Tapping the SMS error text opens NoSmsFragment with the service phone; see onClick.
        errorText.setOnClickListener(this);
        hintText.setText("短信验证码已发至：" + LogicUtil.formatPhoneNumber(phone));
        // With this fragment as listener, the button calls back into sendSms() when a code is
        // requested.
        smsButton.setListener(this);
        smsButton.sendSms(false);//自动发一次短信
        new EditBindButtonUtil(doneButton).addEditText(smsInput);
    }

    @Override
    public void onClick(View v) {
        // Only the done button and the error text are wired to this listener.
        if (v.getId() == R.id.btn_done) { // 下一步
            JSONObject json = new JsonBuilder().build();
            JSONObject validItem = new JSONObject();
            try {
                validItem.put("validContent", smsInput.getText().toString());
                // hadProtect comes from isBindMobile: a bound phone is validated as
                // protectSmsValidItem with only the code, an unbound one as phoneMsgValidItem with
                // the phone number added.
                if (hadProtect) {
                    json.put("protectSmsValidItem", validItem);
                } else {
                    validItem.put("phoneNo", phone);
                    json.put("phoneMsgValidItem", validItem);
                }
                // A JSONException is only printed and the request goes out with what was built.
                json.put("businessType", "activate");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpClient.startRequest("security_validate.htm", json, false, getActivity(), new NetCallback<Object>() {
                @Override
                public void success(FragmentActivity frgAct, Object response) {
                    // activate() runs only when the host is ConfirmIDActivity; the dialog is
                    // dismissed either way.
                    Activity activity = getActivity();
                    if (activity instanceof ConfirmIDActivity) {
                        ((ConfirmIDActivity) activity).activate();
                    }
                    dismissAllowingStateLoss();
                }

                @Override
                public void onUnhandledFail(FragmentActivity frg, NewBaseResponse response) {
                    super.onUnhandledFail(frg, response);

                    // The cooldown is reset using the server's flagAuthCodeEffective value.
                    smsButton.resetColdTime(response.flagAuthCodeEffective);
                }

            });
        } else if (v == errorText) {
            // The tip text embeds the service phone from BaseData.
            NoSmsFragment.getInstance(getString(R.string.epaysdk_acid_no_sms_tips, BaseData.getSerivcePhone())).show(getFragmentManager(), "noSmsFragment");
        }
    }

    @Override
    public void sendSms() {
        DATrackUtil.trackEventWithBizType("getVerificationCodeButtonClicked", "threeFactor", "threeFactorCertificate", false);

        JSONObject json = new JsonBuilder().build();
        LogicUtil.jsonPut(json, "phoneNo", phone);
        // Sends to the phone from the arguments; success needs no handling here, while an
        // unhandled failure resets the button's cooldown.
        HttpClient.startRequest("send_phone_auth_code.htm", json, false, getActivity(), new NetCallback<Object>() {
            @Override
            public void success(FragmentActivity frg, Object response) {
            }

            @Override
            public void onUnhandledFail(FragmentActivity frg, NewBaseResponse response) {
                super.onUnhandledFail(frg, response);
                smsButton.resetColdTime();
            }
        });
    }
}
