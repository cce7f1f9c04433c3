/*
 * Public entry to the UIKit: each method passes straight to NimUIKitImpl, which keeps the context,
 * account, providers and listener as static state. Call init first, because it sets the context
 * and the cache root; until then getContext returns null. The providers and the listener are read
 * later, when messages are sent, chat titles are built and rows are tapped, so setting one at any
 * time affects what comes after.
 */
package com.netease.nim.uikit.api;

import android.content.Context;

import com.netease.nim.uikit.api.model.CustomPushContentProvider;
import com.netease.nim.uikit.api.model.OnlineStateContentProvider;
import com.netease.nim.uikit.api.model.SessionEventListener;
import com.netease.nim.uikit.impl.NimUIKitImpl;

/**
 * UIKit 的入口
 */
public class NimUIKit {

    public static void init(Context context, UIKitOptions options) {
        NimUIKitImpl.init(context, options);
    }

    public static Context getContext() {
        return NimUIKitImpl.getContext();
    }

    /**
     * 登录成功或自动登录时设置当前帐号
     */
    public static void setAccount(String account) {
        NimUIKitImpl.setAccount(account);
    }

    public static void setCustomPushContentProvider(CustomPushContentProvider provider) {
        NimUIKitImpl.setCustomPushContentProvider(provider);
    }

    public static void setOnlineStateContentProvider(OnlineStateContentProvider provider) {
        NimUIKitImpl.setOnlineStateContentProvider(provider);
    }

    public static void setSessionListener(SessionEventListener listener) {
        NimUIKitImpl.setSessionListener(listener);
    }

    /**
     * 打开与 account 的点对点会话
     */
    public static void startP2PSession(Context context, String account) {
        NimUIKitImpl.startP2PSession(context, account);
    }
}
