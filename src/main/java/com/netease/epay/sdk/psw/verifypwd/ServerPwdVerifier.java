/*
 * Variant of PwdVerifier that checks the submitted password on the server. It builds a JSON body
 * with the business type, the password under a key chosen by the fragment type, and the verifyPwd
 * controller's uuid when a controller exists. It then posts this to security_validate.htm with the
 * inherited callback.
 */
package com.netease.epay.sdk.psw.verifypwd;

import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.psw.VerifyPwdController;

import org.json.JSONObject;

public class ServerPwdVerifier extends PwdVerifier {

    public ServerPwdVerifier(PwdVerifyFragment fragment) {
        super(fragment);
    }

    @Override
    public void submit(String pwd) {
        JSONObject params = new JsonBuilder().addBizType().build();
        JSONObject pwdValidItem = new JSONObject();
        LogicUtil.jsonPut(pwdValidItem, "validContent", pwd);
        // The long-password input uses pwdValidItem; every other fragment, such as the
        // short-password one, uses shortPwdValidItem.
        if (fragment instanceof PwdInputFragment) {
            LogicUtil.jsonPut(params, "pwdValidItem", pwdValidItem);
        } else {
            LogicUtil.jsonPut(params, "shortPwdValidItem", pwdValidItem);
        }

        VerifyPwdController controller = (VerifyPwdController) ControllerRouter.getController("verifyPwd");
        if (controller != null) {
            LogicUtil.jsonPut(params, "uuid", controller.uuid);
        }

        // 验证
        HttpClient.startRequest("security_validate.htm", params, false, fragment.getActivity(), callback);
    }

}
