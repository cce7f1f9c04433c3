/*
 * Reports SDK error events as JSON to a monitoring endpoint. Each instance picks its target URL,
 * while all instances share one lazily built HTTP client. send builds the body with
 * composeSdkEvent and posts it asynchronously, ignoring the outcome.
 */
package com.netease.epay.sdk.datac;

import android.os.Build;
import android.text.TextUtils;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.core.EpayHelper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class SoldierOver {

    private static final String CONTENT_TYPE = "application/json; charset=utf-8";
    private static OkHttpClient client;
    private String url = System.getProperty("app.host") != null
            ? System.getProperty("app.host") + "/sentry/passive" : "http://sentry.example/sentry/passive";

    /**
     * The client is created once under the class lock, with connection retries off and a 15-second
     * connect timeout.
     */
    public SoldierOver() {
        if (client == null) {
            synchronized (SoldierOver.class) {
                if (client == null) {
                    client = new OkHttpClient.Builder()
                            .retryOnConnectionFailure(false)
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        // BaseData.sentryURL, when it starts with http, overrides the default endpoint for this
        // instance.
        if (BaseData.sentryURL != null && BaseData.sentryURL.startsWith("http")) {
            this.url = BaseData.sentryURL;
        }
    }

    public void send(String action, String actionURL, String errorCode, String errorDesc, String orderPID, String hostId, String sessionId) {
        // 宿主为SDK自身包名时不上报
        if (hostId == null || !hostId.startsWith("com.netease.epay.sdk")) {
            // A null hostId still passes the check above and is reported.
            RequestBody body = RequestBody.create(MediaType.parse(CONTENT_TYPE), composeSdkEvent(action, actionURL, errorCode, errorDesc, orderPID, hostId, sessionId));

            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();

            // enqueue runs the POST on OkHttp's own threads and returns at once, so send never
            // blocks the caller.
            client.newCall(request).enqueue(callback);
        }
    }

    /**
     * Shared no-op callback: failures and responses are both ignored, so a lost report is neither
     * retried nor logged.
     */
    private static Callback callback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {

        }

        @Override
        public void onResponse(Call call, Response response) {
        }
    };


    /**
     * 组装sdk事件
     */
    private String composeSdkEvent(String action, String actionURL, String errorCode, String errorDesc,
                                   String orderPID, String hostId, String sessionId) {
        // Envelope fields sit at the top level, and the event itself is the single object in
        // dataList.
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("clusterName", "epay-app-online");
            requestBody.put("deviceId", BaseData.uuidSoldier);
            requestBody.put("modelName", "wybSDKEventModel");
            requestBody.put("timestamp", System.currentTimeMillis());

            JSONArray dataList = new JSONArray();
            JSONObject data = new JSONObject();

            data.put("orderPID", orderPID);
            data.put("hostAppId", hostId);
            data.put("action", action);
            data.put("actionUrl", actionURL);
            data.put("errorCode", errorCode);
            data.put("errorDes", errorDesc);
            data.put("sessionId", sessionId);
            data.put("sdkVer", EpayHelper.getSdkVerisonName());
            // SDK_INT号
            data.put("sysVer", String.valueOf(Build.VERSION.SDK_INT));
            // hostAppVer is included only when the host app version is non-empty.
            if (!TextUtils.isEmpty(BaseData.appVersionFromSelf)) {
                data.put("hostAppVer", BaseData.appVersionFromSelf);
            }

            dataList.put(data);
            requestBody.put("dataList", dataList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return requestBody.toString();
    }
}
