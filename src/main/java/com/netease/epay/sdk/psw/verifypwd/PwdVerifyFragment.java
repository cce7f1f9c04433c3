/*
 * Abstract base for password-verification fragments. It inflates the subclass layout, wires the
 * title bar's close button to dismiss and report a user abort to the verifyPwd controller, and
 * picks a submitter from the host activity's verify type. Subclasses call verifyPassword, which
 * forwards to that submitter, and implement clearInput to empty their field.
 */
package com.netease.epay.sdk.psw.verifypwd;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.epay.sdk.base.ui.SdkFragment;
import com.netease.epay.sdk.base.util.ErrorCode;
import com.netease.epay.sdk.base.view.FragmentTitleBar;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.datac.DATrackUtil;
import com.netease.epay.sdk.psw.R;
import com.netease.epay.sdk.psw.VerifyPwdController;

/**
 * 验证密码的fragment
 */
public abstract class PwdVerifyFragment extends SdkFragment {

    private PwdSubmitter validator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout params are not applied to the
        // root view.
        View v = inflater.inflate(getLayoutId(), null);
        FragmentTitleBar ftb = v.findViewById(R.id.ftb);
        ftb.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the short-password variant records a tracking event for the close click.
                if (PwdVerifyFragment.this instanceof ShortPwdVerifyFragment) {
                    DATrackUtil.trackEvent("closeButtonClicked", "validateShortPassword", "validateShortPassword", null);
                }
                // Dismissal comes before the abort is reported; if no verifyPwd controller is
                // registered, closing only dismisses.
                dismissAllowingStateLoss();
                VerifyPwdController controller = (VerifyPwdController) ControllerRouter.getController("verifyPwd");
                if (controller != null) {
                    controller.deal(new PwdVerifyErrorEvent(ErrorCode.CUSTOM_CODE.USER_ABORT, (VerifyPwdActivity) getActivity()));
                }
            }
        });
        // choose how the entered password is verified, by the activity's verify type
        int type = ((VerifyPwdActivity) getActivity()).verifyType;
        // Type 2 uses ShortPwdFragment, 1 uses PwdVerifier and 3 uses ServerPwdVerifier. Any other
        // type leaves validator null, so verifyPassword silently ignores submissions.
        if (type == 2) {
            validator = new ShortPwdFragment(this);
        } else if (type == 1) {
            validator = new PwdVerifier(this);
        } else if (type == 3) {
            validator = new ServerPwdVerifier(this);
        }
        return v;
    }

    abstract int getLayoutId();

    public abstract void clearInput();

    protected void verifyPassword(String pwd) {
        if (validator != null) {
            validator.submit(pwd);
        }
    }

    public interface PwdSubmitter {
        void submit(String pwd);
    }
}
