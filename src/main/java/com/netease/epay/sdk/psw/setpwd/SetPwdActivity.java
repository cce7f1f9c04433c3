/*
 * Screen where the user types a new password twice. The first complete entry is held in a
 * PasswordHolder. A matching second entry is encoded with DigestUtil and either handed straight
 * back (onlyGetPwd) or first saved through set_short_pay_pwd.htm. A mismatch or a server rejection
 * clears the held value and starts over. Results and back-press exits reach the routed "setPwd"
 * controller as events through dispatch, and the screen simply closes when that controller is
 * absent.
 */
package com.netease.epay.sdk.psw.setpwd;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.ui.TwoButtonMessageFragment;
import com.netease.epay.sdk.base.util.DigestUtil;
import com.netease.epay.sdk.base.util.ErrorCode;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.view.FragmentTitleBar;
import com.netease.epay.sdk.base.view.gridpwd.EpaySdkPasswordChangedListener;
import com.netease.epay.sdk.base.view.gridpwd.GridPasswordView;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.psw.R;
import com.netease.epay.sdk.psw.SetPwdController;

import org.json.JSONObject;

/**
 * 设置短密码：输入两次，一致后提交（或只交回调用者）
 */
public class SetPwdActivity extends SdkActivity {
    /**
     * Holds the first entry between the two rounds; when it is empty, the next complete entry
     * counts as the first one.
     */
    private final PasswordHolder holder = new PasswordHolder();
    private GridPasswordView passwordView;
    private TextView tips;

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        setContentView(R.layout.epaysdk_frag_wallet_check_shorty);
        this.<FragmentTitleBar>findViewById(R.id.ftb).setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(v);
            }
        });
        findViewById(R.id.tvForgetPwd).setVisibility(View.GONE);
        tips = findViewById(R.id.tv);
        tips.setText("请设置6位数字支付密码");
        passwordView = findViewById(R.id.et_payshorty_pwd);
        passwordView.setOnPasswordChangedListener(new EpaySdkPasswordChangedListener() {
            @Override
            public void onPwdChanged(boolean isComplete, String psw) {
                // Only a full entry starts a round; partial input is ignored.
                if (isComplete) {
                    onInput(psw);
                }
            }
        });
    }

    private void onInput(String psw) {
        // Example: entering 135790 and then 135790 stores the first entry, then submits the
        // encoding of the second; entering 135790 and then 246801 clears the holder and asks again
        // from the first round.
        if (holder.isPasswordEmpty()) {
            holder.setPassword(psw);
            tips.setText("请再次输入，以确认密码");
        } else if (holder.checkPassword(psw)) {
            submit(DigestUtil.encode(psw));
        } else {
            restart("两次输入的密码不一致，请重新设置");
        }
        // Runs after every branch so the grid is empty for the next entry.
        passwordView.clearPassword();
    }

    private void restart(String message) {
        holder.clearPassword();
        tips.setText(message);
    }

    private void submit(final String encodedPwd) {
        // In this mode nothing is sent to the server; only the caller receives the encoded
        // password.
        if (getIntent().getBooleanExtra("onlyGetPwd", false)) {
            dispatch(new PwdSetEvent(encodedPwd, this));
            return;
        }
        JSONObject params = new JsonBuilder().addBizType().build();
        LogicUtil.jsonPut(params, "shortPayPwd", encodedPwd);
        HttpClient.startRequest("set_short_pay_pwd.htm", params, false, this, new NetCallback<Object>() {
            @Override
            public void success(FragmentActivity activity, Object response) {
                // Marks the account as having a short password before the controller hears of the
                // success.
                BaseData.hasShortPwd = true;
                dispatch(new PwdSetEvent(encodedPwd, SetPwdActivity.this));
            }

            @Override
            public void onUnhandledFail(FragmentActivity activity, NewBaseResponse response) {
                // After the default failure handling, the held first entry is dropped and the
                // server's description becomes the prompt, so the user sets the password from the
                // start.
                super.onUnhandledFail(activity, response);
                restart(response.retdesc);
            }
        });
    }

    private void dispatch(BaseEvent event) {
        // Looked up by name on each call, so the event goes to whichever setPwd controller is
        // registered at that moment.
        SetPwdController controller = (SetPwdController) ControllerRouter.getController("setPwd");
        if (controller != null) {
            controller.deal(event);
        } else {
            // With no controller to receive the event, the screen only closes.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        final String warning = getIntent().getStringExtra("exitWarning");
        // With no warning configured, leaving is reported at once as a user abort.
        if (warning == null) {
            dispatch(new BaseEvent(ErrorCode.CUSTOM_CODE.USER_ABORT, this));
            return;
        }
        LogicUtil.showFragmentInActivity(TwoButtonMessageFragment.getInstance(new TwoButtonMessageFragment.ITwoBtnFragCallback() {
            // Choosing to continue does nothing here, so the held first entry and the prompt are
            // kept.
            @Override
            public void rightClick() {
            }

            @Override
            public void leftClick() {
                dispatch(new BaseEvent(ErrorCode.CUSTOM_CODE.USER_ABORT, SetPwdActivity.this));
            }

            @Override
            public String getMsg() {
                return warning;
            }

            @Override
            public String getLeft() {
                return "退出";
            }

            @Override
            public String getRight() {
                return "继续设置";
            }
        }), this);
    }
}
