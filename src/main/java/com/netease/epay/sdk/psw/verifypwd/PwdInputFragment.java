/*
 * Fragment for verifying a long password typed into a text field. It builds on the parent's title
 * bar and verifier setup, shows an optional tips message from its arguments, and toggles a clear
 * icon as the text changes. The confirm button MD5-hashes the text and hands it to the parent's
 * verifier, while the tips link routes to the password-reset flow instead.
 */
package com.netease.epay.sdk.psw.verifypwd;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.epay.sdk.base.simpleimpl.SimpleTextWatcher;
import com.netease.epay.sdk.base.util.DigestUtil;
import com.netease.epay.sdk.base.util.EditBindButtonUtil;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.psw.R;

/**
 * 验证长密码的fragment
 */
public class PwdInputFragment extends PwdVerifyFragment implements View.OnClickListener {

    private EditText pwdInput;
    private TextView tipsLink;
    private TextView messageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent inflates getLayoutId() and chooses the verifier, so the views below are
        // looked up in that layout.
        View v = super.onCreateView(inflater, container, savedInstanceState);

        Button baseActionButton = v.findViewById(R.id.btn_done);
        messageView = v.findViewById(R.id.tv);

        baseActionButton.setText("确 定");
        baseActionButton.setOnClickListener(this);
        pwdInput = v.findViewById(R.id.et_paypwd_input_pwd);
        pwdInput.addTextChangedListener(clearIconWatcher);

        new EditBindButtonUtil(baseActionButton).addEditText(pwdInput);
        tipsLink = v.findViewById(R.id.tvTips);
        tipsLink.setOnClickListener(this);
        // getArguments() must be non-null here; an absent or empty "tips" value keeps the layout's
        // own message text.
        if (getArguments().containsKey("tips")) {
            String tips = getArguments().getString("tips");
            if (!TextUtils.isEmpty(tips)) {
                messageView.setText(tips);
            }
        }
        return v;
    }

    @Override
    int getLayoutId() {
        return R.layout.epaysdk_frag_wlaat_check_longpwd;
    }

    @Override
    public void clearInput() {
        pwdInput.setText("");
    }

    TextWatcher clearIconWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // An empty field removes all compound drawables, and any text shows the cleanup icon
            // at the right edge at its intrinsic size.
            if (s == null || s.length() == 0) {
                pwdInput.setCompoundDrawables(null, null, null, null);
            } else {
                pwdInput.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.epaysdk_icon_cleanup), null);
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_done) {
            // Only the MD5 digest of the raw text goes to the verifier, so verifiers receive a
            // hash; an empty field is hashed too.
            verifyPassword(DigestUtil.getMD5(pwdInput.getText().toString()));
        } else if (v.getId() == R.id.tvTips) {
            // The cast requires the host to be a VerifyPwdActivity, which supplies the callback
            // for the reset-password route's result.
            ControllerRouter.route("resetPwd", getActivity(), ControllerJsonBuilder.getResetPwdJson(false, 1), ((VerifyPwdActivity) getActivity()).getResetPwdCallback());
        }
    }

}
