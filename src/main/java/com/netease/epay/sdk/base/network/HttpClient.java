package com.netease.epay.sdk.base.network;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.epay.sdk.base.util.ErrorCode;
import com.netease.epay.sdk.base.util.LogUtil;
import com.netease.epay.sdk.model.KylinRedirectResp;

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
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new CookieInterceptor())
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Gson gson = new Gson();

    // the model that the "result" of each request is parsed into; others are left as parsed maps
    private static final Map<String, Class<?>> RESULT_TYPES = new HashMap<>();

    static {
        RESULT_TYPES.put("redirect_kylin.htm", KylinRedirectResp.class);
    }

    public static String getBaseUrl() {
        String host = System.getProperty("app.host");
        return (TextUtils.isEmpty(host) ? DEFAULT_HOST : host) + "/epay/";
    }

    public static void startRequest(String url, JSONObject params, boolean isHome, FragmentActivity activity, INetCallback callback) {
        startRequest(url, params, isHome, activity, callback, true);
    }

    public static void startRequest(String url, JSONObject params, boolean isHome, FragmentActivity activity, INetCallback callback, boolean showLoading) {
        request(new EpayNetRequest(url, isHome, params, null), activity, callback, showLoading);
    }

    public static void startRequest(String url, IParamsCallback paramsCallback, boolean isHome, FragmentActivity activity, INetCallback callback) {
        request(new EpayNetRequest(url, isHome, null, paramsCallback), activity, callback, true);
    }

    public static void cancelAll() {
        client.dispatcher().cancelAll();
    }

    private static void request(final EpayNetRequest netRequest, final FragmentActivity activity,
                                final INetCallback callback, final boolean showLoading) {
        if (showLoading) {
            LoadingHandler.getInstance().showLoading(activity);
        }
        client.dispatcher().executorService().execute(new Runnable() {
            @Override
            public void run() {
                if (netRequest.preParamsRequestInit != null) {
                    netRequest.reqParams = netRequest.preParamsRequestInit.getJsonObject();
                }
                JSONObject params = netRequest.reqParams != null ? netRequest.reqParams : new JSONObject();
                Request request = new Request.Builder().url(getBaseUrl() + netRequest.url)
                        .post(RequestBody.create(JSON, params.toString())).build();
                Call call = client.newCall(request);
                NewBaseResponse response = null;
                Exception error = null;
                try (Response resp = call.execute()) {
                    if (!resp.isSuccessful()) {
                        throw new IOException("HTTP " + resp.code() + " " + netRequest);
                    }
                    Class<?> type = RESULT_TYPES.get(netRequest.url);
                    response = gson.fromJson(resp.body().string(),
                            TypeToken.getParameterized(NewBaseResponse.class, type == null ? Object.class : type).getType());
                } catch (Exception e) {
                    LogUtil.e("request " + netRequest, e);
                    error = e;
                }
                if (call.isCanceled()) {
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
                if (showLoading) {
                    LoadingHandler.getInstance().dismissLoading(activity);
                }
                if (activity != null && activity.isFinishing()) {
                    return;
                }
                if (error != null || response == null) {
                    PARSER.parseFailure(activity, response, request, params, callback, error);
                } else {
                    PARSER.parse(activity, response, request, params, callback);
                }
            }
        });
    }

    private static final IParseCallback PARSER = new IParseCallback() {
        @Override
        public <T> void parse(FragmentActivity activity, NewBaseResponse<T> response, Request request,
                              JSONObject reqParams, INetCallback<T> callback) {
            callback.onResponseArrived();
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
            NewBaseResponse failure = new NewBaseResponse(e instanceof IOException
                    ? ErrorCode.CUSTOM_CODE.NETWORK_ERROR : ErrorCode.CUSTOM_CODE.SERVER_ERROR);
            if (!callback.parseFailureBySelf(failure)) {
                callback.onUnhandledFail(activity, failure);
            }
        }
    };
}
