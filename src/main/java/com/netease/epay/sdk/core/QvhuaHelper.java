/*
 * Starts a redirect flow for the CONID business behind PwdGuard, keeping the host callback on a
 * lazily created singleton while the flow runs. The callback is set only once the guard screen is
 * up, and both flow callbacks clear it. As a result, returnCallBackExit can deliver a mid-flow
 * failure to this caller at most once.
 */
package com.netease.epay.sdk.core;

import android.app.Activity;
import android.content.Context;

import com.netease.epay.sdk.ExitUtil;
import com.netease.epay.sdk.base.event.EpayEvent;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.model.BizType;

/**
 * 区化（账户关联）：发起 KylinRedirectFlow；业务中途失败时结果交给发起时的回调
 */
public class QvhuaHelper {
    private static QvhuaHelper instance;
    /**
     * Non-null only between the guard's start step and the end of the flow.
     */
    private EpayCallBack callBack;

    public static QvhuaHelper getInstance(Context context) {
        if (instance == null) {
            instance = new QvhuaHelper();
        }
        return instance;
    }

    public boolean haveCallBack() {
        return callBack != null;
    }

    public void returnCallBackExit(EpayEvent event) {
        // The callback is read and cleared before the call, so it fires once and a re-entrant call
        // finds none.
        EpayCallBack cb = callBack;
        callBack = null;
        if (cb != null) {
            cb.result(event);
        }
    }

    /**
     * @param command 服务器的跳转命令
     * @param uuid    本次业务的标识
     */
    public void redirect(Context context, final String command, final String uuid, final EpayCallBack epayCallBack) {
        // token() is called without a context, so the host app version is not recorded on this
        // path.
        PwdGuard.guard(context, epayCallBack, PwdGuard.token(), BizType.CONID, new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult controllerResult) {
                callBack = epayCallBack;
                new KylinRedirectFlow(controllerResult.activity, command, uuid, new KylinRedirectFlow.FlowCallback() {
                    @Override
                    public void onResult(ControllerResult result) {
                        // the business is over: a later flow's failure is not this caller's
                        callBack = null;
                        if (result.isSuccess) {
                            ExitUtil.successCallback();
                        } else {
                            ExitUtil.failCallback(result.code, result.msg);
                        }
                    }

                    @Override
                    public void onEvent(EpayEvent event, Activity activity) {
                        // biztype is forced to CONID before ExitUtil.clearAll handles the event.
                        callBack = null;
                        event.biztype = BizType.CONID;
                        ExitUtil.clearAll(event);
                    }
                }).requestRedirect();
            }
        }, true);
    }
}
