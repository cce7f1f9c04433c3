// Stand-in for the URS OAuth SDK (a sign-in service that can't be had here): it keeps the
// configuration of each sign-in channel the app sets up, and answers a sign-in at once. Without
// the WeChat app on the device (the case here) that answer is 400, "not installed"; with it, the
// sign-in fails (-1), since the service that turns WeChat's answer into a token isn't here.
package com.netease.oauth;

import android.app.Activity;

import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.loginapi.http.AsyncHttpComms;
import com.netease.oauth.expose.AuthConfig;
import com.netease.oauth.expose.WXAuthConfig;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.EnumMap;
import java.util.Map;

public class URSOauth {

    private static final Map<AuthConfig.AuthChannel, AuthConfig> configs = new EnumMap<>(AuthConfig.AuthChannel.class);
    private static final URSOauth instance = new URSOauth();

    public static void setup(AuthConfig config) {
        configs.put(config.getChannel(), config);
    }

    static WXAuthConfig wxConfig() {
        return (WXAuthConfig) configs.get(AuthConfig.AuthChannel.WEIXIN);
    }

    public static URSOauth obtain() {
        return instance;
    }

    public void authorize(Activity activity, AuthConfig.AuthChannel channel, URSAPICallback callback) {
        WXAuthConfig config = wxConfig();
        if (config == null || !WXAPIFactory.createWXAPI(activity, config.getAppId(), true).isWXAppInstalled()) {
            callback.onError(URSAPI.AUTH_WX, AsyncHttpComms.ERROR_SERVER, 400, "WeChat is not installed", null);
        } else {
            callback.onError(URSAPI.AUTH_WX, AsyncHttpComms.ERROR_SERVER, -1, "the WeChat sign-in service is not available", null);
        }
    }
}
