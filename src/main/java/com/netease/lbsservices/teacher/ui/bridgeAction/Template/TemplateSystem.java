/*
 * Two-step download. fetchMap requests a JSON mapping from the config URL and reads the entry
 * under the given key as a second URL. fetchApk then requests that URL with the caller's listener.
 * The caller therefore receives the body of the second response, never the mapping itself. Each
 * request gets a newly created queue.
 */
package com.netease.lbsservices.teacher.ui.bridgeAction.Template;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.Request;
import com.duowan.mobile.netroid.RequestQueue;
import com.duowan.mobile.netroid.request.StringRequest;
import com.netease.lbsservices.teacher.helper.util.Netroid;

import user.common.log.DebugLog;

public class TemplateSystem {

    public static final String TAG = TemplateSystem.class.getSimpleName();

    // The setting app.host, when set, puts the bridge map on this machine's stand-in.
    public static String url = (System.getProperty("app.host") != null ? System.getProperty("app.host")
            : "http://bridge-config.example") + "/jsBridge/mapping/bridgecfg";

    public static void fetchMap(final String keyValue, final Listener<String> apkBack) {

        final RequestQueue requestQueue = Netroid.newRequestQueue();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Listener<String>() {
            @Override
            public void onSuccess(String response) {

                // An empty body, unparsable JSON, or a missing or empty key ends the chain here,
                // and apkBack is never called.
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                try {
                    String decryptStr = response;
                    if (TextUtils.isEmpty(decryptStr)) {
                        return;
                    }
                    JSONObject jsonObject = JSONObject.parseObject(decryptStr);
                    if (jsonObject == null) {
                        return;
                    }

                    String contentValue = jsonObject.getString(keyValue);

                    if (TextUtils.isEmpty(contentValue)) {
                        return;
                    }

                    fetchApk(contentValue, apkBack);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(NetroidError error) {
                 // A failure of the mapping request is only logged; apkBack gets no notice of it.
                 DebugLog.i(TAG, "NetroidError");
            }
        });
        requestQueue.add(stringRequest);
    }

    private static void fetchApk(String contentUrl, final Listener<String> apkBack) {
        final RequestQueue requestQueue = Netroid.newRequestQueue();
        // apkBack is handed straight to this request, so it receives this second response's result
        // directly.
        StringRequest apkRequest = new StringRequest(Request.Method.GET, contentUrl, apkBack);
        requestQueue.add(apkRequest);
    }
}
