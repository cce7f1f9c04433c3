/*
 * Sends every request as a JSON POST to the base URL plus a relative path, running the blocking
 * call on OkHttp's dispatcher threads. Gson parses the reply into a NewBaseResponse whose result
 * type is chosen by the path, and the result is handed to the caller's INetCallback on the main
 * thread. An optional loading dialog per activity is shown before the request and dismissed when
 * the result or a cancellation arrives. Each call is tagged with its activity so cancelAll can
 * stop it, and a cancelled call reports nothing. Transport errors, non-2xx statuses and parse
 * errors become a synthetic NETWORK_ERROR or SERVER_ERROR response, and results for a finishing
 * activity are dropped.
 */
package com.netease.epay.sdk.base.network;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.epay.sdk.acid.model.ConfirmIDMain;
import com.netease.epay.sdk.base.model.AccountInfoDto;
import com.netease.epay.sdk.base.model.AddCardInfo;
import com.netease.epay.sdk.base.model.BankPayGateInfo;
import com.netease.epay.sdk.base.model.IdentityData;
import com.netease.epay.sdk.base.model.PrefillMobilePhone;
import com.netease.epay.sdk.base.model.SignCardData;
import com.netease.epay.sdk.base.model.SupportBanks;
import com.netease.epay.sdk.base.util.ErrorCode;
import com.netease.epay.sdk.card.model.UpgradeIdentityData;
import com.netease.epay.sdk.face.model.FaceMain;
import com.netease.epay.sdk.face.model.GetConfigResponse;
import com.netease.epay.sdk.base.util.LogUtil;
import com.netease.epay.sdk.model.KylinRedirectResp;
import com.netease.epay.sdk.pay.model.CombinationEpayOrder;
import com.netease.epay.sdk.pay.model.ConfirmBindOrderPayAccount;
import com.netease.epay.sdk.pay.model.H5BankUrl;
import com.netease.epay.sdk.pay.model.HomeData;
import com.netease.epay.sdk.pay.model.PayingResponse;
import com.netease.epay.sdk.pay.model.QueryOrderInfo;
import com.netease.epay.sdk.pay.model.SwitchAccountOrderDetail;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 向支付服务器发送请求（JSON POST），在主线程回调解析后的结果
 */
public class HttpClient {
    private static final String DEFAULT_HOST = "https://epay.example";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * A single client serves all requests. Every call passes through CookieInterceptor, waits up
     * to 15 seconds to connect and up to 20 seconds for each read.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new CookieInterceptor())
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();
    /**
     * Results and dialog dismissals are posted here because views and dialogs must be touched on
     * the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Gson instances are thread-safe, so this one instance serves every worker thread.
     */
    private static final Gson gson = new Gson();

    // the model that the "result" of each request is parsed into; others are left as parsed maps
    private static final Map<String, Class<?>> RESULT_TYPES = new HashMap<>();

    static {
        // Keys are the exact relative path passed to startRequest. A path not listed gets Object
        // as its result type, so Gson yields generic maps and lists, and a callback expecting a
        // model class would receive the wrong type.
        RESULT_TYPES.put("redirect_kylin.htm", KylinRedirectResp.class);
        // card binding
        RESULT_TYPES.put("get_account_info.htm", AccountInfoDto.class);
        RESULT_TYPES.put("get_support_bank_list.htm", SupportBanks.class);
        RESULT_TYPES.put("query_card_bin.htm", SupportBanks.class);
        RESULT_TYPES.put("judge_bank_allow_Upgrade.htm", UpgradeIdentityData.class);
        RESULT_TYPES.put("get_prefill_mobile_phone.htm", PrefillMobilePhone.class);
        RESULT_TYPES.put("get_payGate_info_by_bank.htm", BankPayGateInfo.class);
        RESULT_TYPES.put("send_sign_authcode.htm", AddCardInfo.class);
        RESULT_TYPES.put("sign.htm", SignCardData.class);
        // identity confirmation, face
        RESULT_TYPES.put("account_identity_main.htm", ConfirmIDMain.class);
        RESULT_TYPES.put("faceDetect_main_info.htm", FaceMain.class);
        RESULT_TYPES.put("get_identity_info.htm", IdentityData.class);
        RESULT_TYPES.put("query_faceDetect_config.htm", GetConfigResponse.class);
        // pay
        RESULT_TYPES.put("get_pay_home_data.htm", HomeData.class);
        RESULT_TYPES.put("pay.htm", PayingResponse.class);
        RESULT_TYPES.put("add_merchantWallet_sub_order.htm", CombinationEpayOrder.class);
        RESULT_TYPES.put("query_H5_ebank_url.htm", H5BankUrl.class);
        RESULT_TYPES.put("query_order_info.htm", QueryOrderInfo.class);
        RESULT_TYPES.put("get_switch_account_order_detail.htm", SwitchAccountOrderDetail.class);
        RESULT_TYPES.put("confirm_bind_order_pay_account.htm", ConfirmBindOrderPayAccount.class);
    }

    /**
     * The app.host system property replaces the default host when it is non-empty. With the
     * property unset, path "sign.htm" is posted to DEFAULT_HOST + "/epay/sign.htm". The property
     * is read on every request, so a change applies to later requests.
     */
    public static String getBaseUrl() {
        String host = System.getProperty("app.host");
        return (TextUtils.isEmpty(host) ? DEFAULT_HOST : host) + "/epay/";
    }

    public static void startRequest(String url, JSONObject params, boolean isHome, FragmentActivity activity, INetCallback callback) {
        // This overload always shows the loading dialog.
        startRequest(url, params, isHome, activity, callback, true);
    }

    public static void startRequest(String url, JSONObject params, boolean isHome, FragmentActivity activity, INetCallback callback, boolean showLoading) {
        request(new EpayNetRequest(url, isHome, params, null), activity, callback, showLoading);
    }

    /**
     * Parameters come from paramsCallback, which runs on the worker thread just before sending. It
     * may do slow work but must not touch views.
     */
    public static void startRequest(String url, IParamsCallback paramsCallback, boolean isHome, FragmentActivity activity, INetCallback callback) {
        request(new EpayNetRequest(url, isHome, null, paramsCallback), activity, callback, true);
    }

    /** Ends the flow's requests; reports sent without a screen (the risk upload) still go out. */
    public static void cancelAll() {
        // Only running calls are checked; calls still waiting in the dispatcher queue are not
        // cancelled here.
        for (Call call : client.dispatcher().runningCalls()) {
            // request() tags every call with its activity; a call whose tag is null is left
            // running.
            if (call.request().tag() != null) {
                call.cancel();
            }
        }
    }

    private static void request(final EpayNetRequest netRequest, final FragmentActivity activity,
                                final INetCallback callback, final boolean showLoading) {
        // The dialog is shown on the calling thread before any work is queued, so with showLoading
        // true the caller is expected to be on the main thread. A null or finishing activity shows
        // no dialog.
        if (showLoading) {
            LoadingHandler.getInstance().showLoading(activity);
        }
        // The blocking execute runs on OkHttp's own dispatcher pool, never on the caller's thread.
        client.dispatcher().executorService().execute(new Runnable() {
            @Override
            public void run() {
                // Parameters from the callback replace any JSON given directly; with neither, an
                // empty object {} is sent.
                if (netRequest.preParamsRequestInit != null) {
                    netRequest.reqParams = netRequest.preParamsRequestInit.getJsonObject();
                }
                JSONObject params = netRequest.reqParams != null ? netRequest.reqParams : new JSONObject();
                // Tagging the call with the activity is what lets cancelAll find and stop it.
                Request request = new Request.Builder().url(getBaseUrl() + netRequest.url).tag(activity)
                        .post(RequestBody.create(JSON, params.toString())).build();
                Call call = client.newCall(request);
                NewBaseResponse response = null;
                Exception error = null;
                // try-with-resources closes the response body on every path, including the throw
                // below.
                try (Response resp = call.execute()) {
                    // A non-2xx status is thrown as an IOException, so parseFailure reports it as
                    // NETWORK_ERROR rather than SERVER_ERROR.
                    if (!resp.isSuccessful()) {
                        throw new IOException("HTTP " + resp.code() + " " + netRequest);
                    }
                    // For example, url "sign.htm" parses into NewBaseResponse<SignCardData>, while
                    // an unlisted url parses into NewBaseResponse<Object>.
                    Class<?> type = RESULT_TYPES.get(netRequest.url);
                    response = gson.fromJson(resp.body().string(),
                            TypeToken.getParameterized(NewBaseResponse.class, type == null ? Object.class : type).getType());
                } catch (Exception e) {
                    LogUtil.e("request " + netRequest, e);
                    error = e;
                }
                // A call cancelled by cancelAll delivers nothing to its callback, even if the
                // reply had already arrived; only the dialog is dismissed.
                if (call.isCanceled()) {
                    if (showLoading) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                LoadingHandler.getInstance().dismissLoading(activity);
                            }
                        });
                    }
                    return;
                }
                deliver(activity, response, request, params, callback, error, showLoading);
            }
        });
    }

    private static void deliver(final FragmentActivity activity, final NewBaseResponse response, final Request request,
                                final JSONObject params, final INetCallback callback, final Exception error,
                                final boolean showLoading) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The dialog is dismissed before the finishing check, so it closes even when the
                // result is dropped.
                if (showLoading) {
                    LoadingHandler.getInstance().dismissLoading(activity);
                }
                // A result for a finishing activity is dropped, but with no activity at all the
                // callback still runs.
                if (activity != null && activity.isFinishing()) {
                    return;
                }
                // A null response with no error happens when the body parses to null, for example
                // an empty body; both cases take the failure path.
                if (error != null || response == null) {
                    PARSER.parseFailure(activity, response, request, params, callback, error);
                } else {
                    PARSER.parse(activity, response, request, params, callback);
                }
            }
        });
    }

    /**
     * Shared parser that turns a delivered response into callback calls, always calling
     * onResponseArrived first.
     */
    private static final IParseCallback PARSER = new IParseCallback() {
        @Override
        public <T> void parse(FragmentActivity activity, NewBaseResponse<T> response, Request request,
                              JSONObject reqParams, INetCallback<T> callback) {
            callback.onResponseArrived();
            // Success is judged by the response itself. On failure, the callback can take over by
            // returning true from parseFailureBySelf; otherwise onUnhandledFail receives the
            // server's response.
            if (response.isSuccess()) {
                callback.success(activity, response.result);
            } else if (!callback.parseFailureBySelf(response)) {
                callback.onUnhandledFail(activity, response);
            }
        }

        @Override
        public void parseFailure(FragmentActivity activity, NewBaseResponse response, Request request,
                                 JSONObject reqParams, INetCallback callback, Exception e) {
            callback.onResponseArrived();
            // Any server response is replaced. An IOException (timeout, connection error, non-2xx
            // status) becomes NETWORK_ERROR; anything else, including a parse error or a null
            // body, becomes SERVER_ERROR.
            NewBaseResponse failure = new NewBaseResponse(e instanceof IOException
                    ? ErrorCode.CUSTOM_CODE.NETWORK_ERROR : ErrorCode.CUSTOM_CODE.SERVER_ERROR);
            if (!callback.parseFailureBySelf(failure)) {
                callback.onUnhandledFail(activity, failure);
            }
        }
    };
}
