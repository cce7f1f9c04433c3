/*
 * Bridges cookies between the Android WebView cookie store and an OkHttp client, so both share one
 * set of cookies per host. Before sending, it reads the CookieManager cookie string for the
 * request host and, if non-empty, adds it as a Cookie header. After a response arrives,
 * cacheCookie writes each Set-Cookie value back into CookieManager under the response's host.
 * Errors while reading cookies are printed and the request goes out without the header.
 */
package com.netease.epay.sdk.base.network;

import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CookieInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        String cookie = null;
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            CookieSyncManager cookieSyncManager = CookieSyncManager.getInstance();
            cookieSyncManager.startSync(); // 进行cookie同步
            // The lookup passes only the host name, not the full URL.
            cookie = cookieManager.getCookie(chain.request().url().host());
            cookieSyncManager.stopSync();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Stays null until chain.proceed returns, which lets the catch block tell a failed send
        // from a later error.
        Response proceed = null;
        try {
            Request request;
            if (TextUtils.isEmpty(cookie)) {
                request = chain.request();
            } else {
                Request.Builder builder = chain.request().newBuilder();
                builder.addHeader("Cookie", cookie);
                request = builder.build();
            }
            proceed = chain.proceed(request);
            // cacheCookie catches its own exceptions, so a response obtained here is normally
            // returned even if storing cookies fails.
            cacheCookie(proceed);
        }catch (Exception e){
            e.printStackTrace();
            String msg = e.getMessage();

            // A retry happens only when no response exists yet. If a response was already
            // obtained, it is returned despite the exception.
            if (proceed == null){
                try {
                    // Retries once with the original request, without the added Cookie header. If
                    // that also fails, the IOException message joins the first and second error
                    // messages.
                    proceed = chain.proceed(chain.request());
                }catch (Exception e1) {
                    e1.printStackTrace();
                    throw new IOException("CookieInterceptor error :"+msg+":"+e1.getMessage(), e1);
                }
            }
        }
        return proceed;
    }

    private void cacheCookie(Response response) {
        try {
            Map<String, List<String>> headers = response.headers().toMultimap();
            String host = response.request().url().host();
            if (headers != null) {
                // toMultimap lowercases the names but returns a case-insensitive map, so this
                // lookup finds the Set-Cookie headers.
                List<String> cookies = headers.get("Set-Cookie");
                if (cookies != null) {
                    CookieSyncManager cookieSyncManager = CookieSyncManager.getInstance();
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieSyncManager.startSync(); // 进行cookie同步
                    for (String cookie : cookies) {
                        cookieManager.setCookie(host, cookie);
                    }
                    cookieSyncManager.stopSync();
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
