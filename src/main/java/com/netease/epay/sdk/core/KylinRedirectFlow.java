/*
 * Sends a "redirect_kylin.htm" request carrying a command and a uuid, then turns the kylin part of
 * the reply into one of several outcomes: a result or event on FlowCallback, a message or confirm
 * dialog, or a face-verification controller. The confirm dialog's right button rewrites command
 * and relateRoute and calls requestRedirect again, so the second request is a "relate_confirm"
 * that carries the chosen route. Every request, retry and confirm reads the same mutable fields,
 * so the state they hold decides what each later request sends.
 */
package com.netease.epay.sdk.core;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.event.EpayEvent;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.ui.OnlyMessageFragment;
import com.netease.epay.sdk.base.ui.ToastResult;
import com.netease.epay.sdk.base.ui.TwoButtonMessageFragment;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.datac.DATrackUtil;
import com.netease.epay.sdk.messenger.R;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.model.KylinRedirectResp;

import org.json.JSONException;
import org.json.JSONObject;

class KylinRedirectFlow {
    private FragmentActivity activity;
    /**
     * Starts as the constructor's value and becomes "relate_confirm" once the user confirms;
     * retries from the error dialog then resend that command.
     */
    private String command;
    /**
     * Stays null until the confirm dialog sets it, and is only put into the request when command
     * is "relate_confirm".
     */
    private String relateRoute;
    private String uuid;
    private FlowCallback callback;

    public KylinRedirectFlow(FragmentActivity activity, String command, String uuid, FlowCallback callback) {
        this.command = command;
        this.uuid = uuid;
        this.callback = callback;
        this.activity = activity;
    }

    public void requestRedirect() {

        JSONObject json = new JsonBuilder().build();
        JSONObject data = new JSONObject();
        // A JSONException is only printed, and the request is still sent with whatever fields were
        // put before the failure.
        try {
            json.put("command", command);
            if ("relate_confirm".equals(command)) {
                data.put("route", relateRoute);
            }
            data.put("uuid", uuid);
            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpClient.startRequest("redirect_kylin.htm", json, false, activity, new NetCallback() {
            @Override
            public void success(FragmentActivity activity, Object newResponse) {
                handleResult(activity, (KylinRedirectResp) newResponse);
            }

            @Override
            public boolean parseFailureBySelf(NewBaseResponse response) {
                showErrorDialog(response.retcode, response.retdesc);
                return super.parseFailureBySelf(response);
            }

            // Only kylinCode "200" counts as accepted, and any other code is shown with its
            // kylinMsg. After acceptance, a "relate_confirm" command finishes the flow, and any
            // other command reads kylinData to pick a route. For example, a first reply with route
            // "1000001" shows the confirm dialog; the confirm sends relate_confirm with route
            // "1000001"; a "200" reply to that reports "000000".
            public void handleResult(FragmentActivity activity, KylinRedirectResp result) {
                if (result.kylinResult != null) {
                    if ("200".equals(result.kylinResult.kylinCode)) {
                        if ("relate_confirm".equals(command)) {
                            // The decision uses relateRoute, the route of the dialog the user
                            // confirmed, not anything in the second reply.
                            if ("1000002".equals(relateRoute)) {
                                startFaceVerify();
                            } else {
                                if (callback != null) {
                                    callback.onResult(new ControllerResult("000000", ""));
                                }
                            }
                        } else {
                            if (result.kylinResult.kylinData != null) {
                                handleRoute(result.kylinResult.kylinData.route, result.kylinResult.kylinData.ext);
                            } else {
                                // An accepted reply without kylinData is handled like a missing
                                // kylinResult, using the same "-103" error dialog.
                                showServerError();
                            }
                        }
                    } else {
                        showErrorDialog(result.kylinResult.kylinCode, result.kylinResult.kylinMsg);
                    }
                } else {
                    showServerError();
                }
            }

            private void showServerError() {
                showErrorDialog("-103", "服务器返回数据有误");
            }
        });
    }

    private void handleRoute(String route, String ext) {
        // Routes outside the listed cases fall through without any callback or dialog, so the flow
        // simply stops there.
        switch (route) {
            case "1000000": {
                // This route only shows ext. Dismissing it reports a failure event whose code is
                // the route and whose description is ext.
                LogicUtil.showFragmentInActivity(OnlyMessageFragment.getInstance(route, ext, new OnlyMessageFragment.IOnlyMessageCallback() {
                    @Override
                    public void callback(String code, String msg) {
                        EpayEvent event = new EpayEvent();
                        event.isSucc = false;
                        event.code = route;
                        event.desp = ext;
                        callback.onEvent(event, activity);
                    }
                }), activity);
                break;
            }
            case "1000001": {
                showAssociateConfirm(route, ext, false);
                break;
            }
            case "1000002": {
                showAssociateConfirm(route, ext, true);
                break;
            }
            case "1000003": {
                // Success is reported with ext as the message.
                if (callback != null) {
                    callback.onResult(new ControllerResult("000000", ext));
                }
                break;
            }
            case "1000004": {
                startFaceVerify();
                break;
            }
            case "1000100": {
                if (callback != null) {
                    // The route itself becomes the result code, and a fresh KylinData copy in obj
                    // lets the caller read both route and ext.
                    ControllerResult controllerResult = new ControllerResult(route, ext);
                    KylinRedirectResp.KylinData kylinData = new KylinRedirectResp.KylinData();
                    kylinData.route = route;
                    kylinData.ext = ext;
                    controllerResult.obj = kylinData;
                    callback.onResult(controllerResult);
                }
                break;
            }
        }
    }

    private void startFaceVerify() {
        // The flow's uuid is passed as the face token. Success shows a toast, but the result goes
        // to the callback whether it succeeded or not.
        ControllerRouter.route("face", activity, ControllerJsonBuilder.getFaceJson("verify", uuid), new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult result) {
                if (result.isSuccess) {
                    ToastResult.makeToast(result.activity, true, R.string.epaysdk_sdk_ver_suc).show();
                }
                callback.onResult(result);
            }
        });
    }

    /**
     * Cancel ends the flow with event code "-100" and a user-exit description. Associate turns the
     * flow into a relate_confirm request for this route.
     */
    private void showAssociateConfirm(final String route, final String msg, final boolean becomeNotPopup) {
        TwoButtonMessageFragment.ITwoBtnFragCallback twoBtnCallback = new TwoButtonMessageFragment.ITwoBtnFragCallback() {
            @Override
            public String getMsg() {
                return msg;
            }

            @Override
            public String getLeft() {
                return "取消";
            }

            @Override
            public String getRight() {
                return "关联";
            }

            @Override
            public void leftClick() {
                EpayEvent event = new EpayEvent();
                event.isSucc = false;
                event.code = "-100";
                event.desp = "用户手动退出该业务";
                callback.onEvent(event, activity);
                DATrackUtil.trackEventWithBizType("cancel", "assosiateConfirm", "assosiateConfirm", false);
            }

            @Override
            public void rightClick() {
                // Both fields must be set before requestRedirect, because that method builds its
                // JSON from them rather than from parameters.
                command = "relate_confirm";
                relateRoute = route;
                requestRedirect();
                DATrackUtil.trackEventWithBizType("confirm", "assosiateConfirm", "assosiateConfirm", false);
            }
        };

        LogicUtil.showFragmentInActivity(TwoButtonMessageFragment.getInstance(twoBtnCallback), activity);
    }

    /**
     * Cancel reports the given code and message as a failure event. Retry resends the request
     * using the current command and relateRoute.
     */
    private void showErrorDialog(final String code, final String msg) {
        TwoButtonMessageFragment.ITwoBtnFragCallback iTwoBtnFragCallback = new TwoButtonMessageFragment.ITwoBtnFragCallback() {
            @Override
            public String getMsg() {
                // An empty message is shown as a generic "operation failed" text, but the cancel
                // event still carries the original, possibly empty, msg.
                return TextUtils.isEmpty(msg) ? "操作失败" : msg;
            }

            @Override
            public String getLeft() {
                return "取消";
            }

            @Override
            public String getRight() {
                return "重试";
            }

            @Override
            public void leftClick() {
                EpayEvent event = new EpayEvent();
                event.isSucc = false;
                event.code = code;
                event.desp = msg;
                callback.onEvent(event, activity);
            }

            @Override
            public void rightClick() {
                requestRedirect();
            }
        };

        LogicUtil.showFragmentInActivity(TwoButtonMessageFragment.getInstance(iTwoBtnFragCallback), activity);
    }

    /**
     * onResult carries finished outcomes such as success codes or face results, and onEvent
     * carries failures and user cancels together with the flow's activity.
     */
    public interface FlowCallback {
        void onResult(ControllerResult controllerResult);

        void onEvent(EpayEvent event, Activity activity);

    }
}
