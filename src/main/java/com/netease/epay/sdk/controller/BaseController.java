/*
 * start and deal do nothing here and are overridden by each flow. Ending goes through finishFlow:
 * with a callback, the event is wrapped in a ControllerResult and handed back; otherwise the SDK
 * exits with success or with the event's code and message. Both paths first remove this controller
 * from ControllerRouter, so later lookups by name no longer find it.
 */
package com.netease.epay.sdk.controller;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.ExitUtil;
import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;

import org.json.JSONObject;

/**
 * 一段业务流程：由 ControllerRouter 按名字创建并启动，界面把结果交给 deal，
 * 结束时交给调用者的 callback，没有 callback 时结束整个 SDK
 */
public abstract class BaseController<E extends BaseEvent> {
    protected ControllerCallback callback;

    public BaseController(JSONObject constructJson, ControllerCallback callback) {
        this.callback = callback;
    }

    public void start(Context context) {
    }

    public void deal(E event) {
    }

    protected void exitByCallBack(ControllerResult result) {
        ControllerRouter.remove(this);
        if (callback != null) {
            callback.dealResult(result);
        }
    }

    protected void exitSDK(BaseEvent event) {
        ControllerRouter.remove(this);
        if (event.isSuccess()) {
            ExitUtil.successCallback();
        } else {
            ExitUtil.failCallback(event.code, event.msg);
        }
    }

    /**
     * 有 callback 时交给调用者，否则结束 SDK
     */
    protected void finishFlow(BaseEvent event) {
        if (callback != null) {
            exitByCallBack(new ControllerResult(event));
        } else {
            exitSDK(event);
        }
    }

    /**
     * 发一个请求，以其结果结束本流程
     */
    protected void requestThenFinish(String url, JSONObject params, Context context) {
        // A context that is not a FragmentActivity still sends the request, with a null activity.
        FragmentActivity activity = context instanceof FragmentActivity ? (FragmentActivity) context : null;
        HttpClient.startRequest(url, params, false, activity, new NetCallback<Object>() {
            @Override
            public void success(FragmentActivity activity, Object response) {
                // Success ends the flow with the shared success code "000000" and no message.
                finishFlow(new BaseEvent("000000", null, activity));
            }

            @Override
            public boolean parseFailureBySelf(NewBaseResponse response) {
                // Every failure response ends the flow with an event built from that response.
                finishFlow(new BaseEvent(response, null));
                return true;
            }
        });
    }
}
