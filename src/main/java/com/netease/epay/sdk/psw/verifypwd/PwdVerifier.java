/*
 * Sends the typed password to the server and reports the answer to the routed "verifyPwd"
 * controller. submit builds a bizType request with the password under a key chosen by the
 * subclass, adds that controller's uuid and expand when it is registered, and sends it with the
 * fragment's activity. One shared callback handles the answer: a success reaches the controller as
 * an event with code 000000, and an unhandled failure, after the default handling, clears the
 * fragment's input.
 */
package com.netease.epay.sdk.psw.verifypwd;

import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.psw.VerifyPwdController;

import org.json.JSONObject;

/**
 * 校验长密码（validate_pwd.htm）；通过时结束验证，错误时提示服务器的信息并清空输入
 */
public class PwdVerifier implements PwdVerifyFragment.PwdSubmitter {
    /**
     * Set once in the constructor; both the request's activity and the success event's activity
     * come from it.
     */
    protected PwdVerifyFragment fragment;

    protected NetCallback<Object> callback = new NetCallback<Object>() {
        @Override
        public void success(FragmentActivity activity, Object response) {
            // If no controller is registered, the success is dropped and the screen stays as it
            // is.
            VerifyPwdController controller = (VerifyPwdController) ControllerRouter.getController("verifyPwd");
            if (controller != null) {
                controller.deal(new PwdVerifyErrorEvent("000000", null, fragment.getActivity()));
            }
        }

        @Override
        public void onUnhandledFail(FragmentActivity activity, NewBaseResponse response) {
            super.onUnhandledFail(activity, response);
            fragment.clearInput();
        }
    };

    public PwdVerifier(PwdVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void submit(String pwd) {
        submit("validate_pwd.htm", "pwd", pwd);
    }

    /**
     * The caller chooses the url and key: submit(String) here uses validate_pwd.htm with "pwd",
     * while ShortPwdFragment uses validate_short_pwd.htm with "shortPwd".
     */
    protected void submit(String url, String key, String pwd) {
        JSONObject params = new JsonBuilder().addBizType().build();
        LogicUtil.jsonPut(params, key, pwd);
        VerifyPwdController controller = (VerifyPwdController) ControllerRouter.getController("verifyPwd");
        if (controller != null) {
            LogicUtil.jsonPut(params, "uuid", controller.uuid);
            LogicUtil.jsonPut(params, "expand", controller.expand);
        }
        HttpClient.startRequest(url, params, false, fragment.getActivity(), callback);
    }
}
