/*
 * Static entry points that forward SDK setup, capability lookup and teardown to the SdkManager
 * singleton. createAPI must run before the other calls, since they rely on SdkManager's context.
 */
package com.netease.loginapi;

import android.content.Context;

import com.netease.loginapi.expose.SDKInitException;
import com.netease.loginapi.image.Image;

/**
 * create sdk login api
 */
@Deprecated
public class NELoginAPIFactory {
    protected NELoginAPIFactory() {
    }

    /**
     * 初始化LoginAPI
     */
    public static void createAPI(Context context, String appProduct, String appChannel, String appUdid) throws SDKInitException {
        SdkManager.getInstance().init(context, appProduct, appChannel, appUdid);
    }

    /**
     * Shuts down in order: pending login tasks, then Image, then SdkManager itself.
     */
    public static void destroy() {
        quit();
        Image.destroy();
        SdkManager.getInstance().destroy();
    }

    public static <T> T getCapability(String capName) {
        return SdkManager.getInstance().getCapability(capName);
    }

    @Deprecated
    public static INELoginAPI getInstance() {
        // Builds a new NELoginAPIImpl on each call rather than sharing one.
        return new NELoginAPIImpl(SdkManager.getInstance().getContext());
    }

    public static void quit() {
        LoginTasks.quit();
    }

    /**
     * 设置能力
     */
    public static void setup(URSdkCapability cap) {
        SdkManager.getInstance().setup(cap);
    }
}
