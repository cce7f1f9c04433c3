/*
 * Creates controllers by route name through reflection and starts them. route looks up the class
 * name and builds the controller with its (JSONObject, ControllerCallback) constructor. It then
 * records the controller and the name, and calls start. If creation fails, the error goes to the
 * callback or, when there is none, to ExitUtil. All state is static and shared across the SDK
 * until clearAllControllers empties it.
 */
package com.netease.epay.sdk.controller;

import android.content.Context;
import android.text.TextUtils;

import com.netease.epay.sdk.ExitUtil;
import com.netease.epay.sdk.base.util.ErrorCode;
import com.netease.epay.sdk.base.util.LogUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 按名字创建控制器（构造函数 (JSONObject, ControllerCallback)）并启动它；运行中的控制器可按名字取到
 */
public class ControllerRouter {
    /**
     * An unknown name yields null here, which makes Class.forName throw, so the call ends in the
     * SDK_ERROR branch.
     */
    private static final Map<String, String> CONTROLLERS = new HashMap<>();
    private static final Map<String, BaseController> running = new HashMap<>();
    /**
     * Holds every routed name in order, repeats included.
     */
    private static final List<String> steps = new ArrayList<>();

    static {
        CONTROLLERS.put("verifyPwd", "com.netease.epay.sdk.psw.VerifyPwdController");
        CONTROLLERS.put("setPwd", "com.netease.epay.sdk.psw.SetPwdController");
        CONTROLLERS.put("modifyPwd", "com.netease.epay.sdk.psw.ModifyPwdController");
        CONTROLLERS.put("resetPwd", "com.netease.epay.sdk.psw.ResetPwdController");
        CONTROLLERS.put("verifySms", "com.netease.epay.sdk.psw.VerifySmsController");
        CONTROLLERS.put("finger", "com.netease.epay.sdk.psw.FingerController");
        CONTROLLERS.put("close_risk", "com.netease.epay.sdk.risk.CloseRiskController");
        CONTROLLERS.put("wallet", "com.netease.epay.sdk.controller.WalletController");
        CONTROLLERS.put("card", "com.netease.epay.sdk.card.AddOrVerifyCardController");
        CONTROLLERS.put("confirmID", "com.netease.epay.sdk.acid.ConfirmIdController");
        CONTROLLERS.put("face", "com.netease.epay.sdk.face.controller.FaceController");
        CONTROLLERS.put("idcard", "com.netease.epay.sdk.face.controller.IDCardRecognizeController");
        CONTROLLERS.put("pay", "com.netease.epay.sdk.pay.PayController");
        CONTROLLERS.put("h5onlinebank", "com.netease.epay.sdk.pay.H5OnLineBankController");
    }

    public static void route(String name, Context context, JSONObject json, ControllerCallback callback) {
        BaseController controller;
        try {
            // getConstructor finds only public constructors; a missing class, a missing
            // constructor or an exception thrown inside the constructor all end in the catch.
            controller = (BaseController) Class.forName(CONTROLLERS.get(name))
                    .getConstructor(JSONObject.class, ControllerCallback.class).newInstance(json, callback);
        } catch (Exception e) {
            LogUtil.e("no controller " + name, e);
            ErrorCode.CUSTOM_CODE error = ErrorCode.CUSTOM_CODE.SDK_ERROR;
            if (callback != null) {
                callback.dealResult(new ControllerResult(error.getCode(), error.getMsg()));
            } else {
                ExitUtil.failCallback(error.getCode(), error.getMsg());
            }
            return;
        }
        // The controller is registered before start, so it can already be found by name while it
        // starts; a second route with the same name replaces the earlier entry.
        running.put(name, controller);
        steps.add(name);
        controller.start(context);
    }

    public static Object getController(String name) {
        return running.get(name);
    }

    /**
     * 本次业务经过的控制器，如 "verifyPwd-resetPwd"
     */
    public static String getSteps() {
        return TextUtils.join("-", steps);
    }

    public static void clearAllControllers() {
        running.clear();
        steps.clear();
    }

    /**
     * Removes by identity every entry that holds this instance, going through the iterator so the
     * map is not changed mid-iteration; steps keep the name.
     */
    static void remove(BaseController controller) {
        Iterator<BaseController> it = running.values().iterator();
        while (it.hasNext()) {
            if (it.next() == controller) {
                it.remove();
            }
        }
    }
}
