/*
 * The host's entry point. init copies the host's parameters into the shared BaseData fields. pay
 * stores the order id there and then passes through PwdGuard, whose start step routes to the "pay"
 * controller on the guard screen.
 */
package com.netease.epay.sdk.core;

import android.content.Context;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.model.BizType;

/**
 * SDK对宿主的入口：初始化用户与平台签名
 */
public class EpayHelper {
    private static final String SDK_VERSION = "android5.0.0";

    public static String getSdkVerisonName() {
        return SDK_VERSION;
    }

    /**
     * 业务开始前由宿主调用，之后的请求都带上这些参数
     */
    public static void init(EpayInitParams params) {
        // Null credentials stay null; otherwise the result of intern() is stored.
        BaseData.userCredentials = params.getUserCredentials() == null ? null : params.getUserCredentials().intern();
        BaseData.platformSign = params.getPlatformSign();
        BaseData.platformSignExpireTime = params.getPlatformSignExpireTime();
        BaseData.appPlatformId = params.getAppPlatformId();
        BaseData.timeStamp = params.getTimeStamp();
        BaseData.appParam = params.getAppParam();
        BaseData.orderPlatformId = params.getOrderPlatformId();
    }

    /**
     * 付订单 orderId：在SDK的支付首页选支付方式并输入支付密码，结果交给 callBack
     */
    public static void pay(Context context, String orderId, EpayCallBack callBack) {
        // The order id is stored before the guard check, so it is set even when guard rejects an
        // SDK that was never initialized.
        BaseData.orderId = orderId;
        PwdGuard.guard(context, callBack, PwdGuard.token(context), BizType.Epay, new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult result) {
                // The JSON and callback are null, so if the pay controller cannot be created, the
                // error goes through ExitUtil.failCallback.
                ControllerRouter.route("pay", result.activity, null, null);
            }
        }, true);
    }
}
