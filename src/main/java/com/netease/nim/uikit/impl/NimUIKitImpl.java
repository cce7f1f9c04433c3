/*
 * Static state behind NimUIKit: the application context, the logged-in account, the push provider,
 * the online state provider and the session listener. Each setter replaces the earlier value, and
 * the session screens read it. Sessions open through MessageActivity.start with type P2P or Team.
 * The share methods send a course card first and then open the session. Messages sent from here or
 * from MessageFragment pass through sendMessage, so the push provider can fill in the push text
 * and payload.
 */
package com.netease.nim.uikit.impl;

import android.content.Context;

import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.api.model.CustomPushContentProvider;
import com.netease.nim.uikit.api.model.OnlineStateContentProvider;
import com.netease.nim.uikit.api.model.SessionEventListener;
import com.netease.nim.uikit.business.session.activity.MessageActivity;
import com.netease.nim.uikit.business.session.util.HlhkMessageBuilder;
import com.netease.nim.uikit.business.session.viewholder.attachment.CustomMessageType;
import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * UIKit 的状态和会话入口
 */
public final class NimUIKitImpl {
    private static Context context;
    private static String account;
    private static CustomPushContentProvider pushContentProvider;
    private static OnlineStateContentProvider onlineStateContentProvider;
    private static SessionEventListener sessionListener;

    private NimUIKitImpl() {
    }

    public static void init(Context appContext, UIKitOptions options) {
        // Holding the application context instead of the caller's keeps no activity alive.
        // MessageActivity.start adds NEW_TASK when it is given such a context.
        context = appContext.getApplicationContext();
        // A null options object or a null appCacheDir lets StorageUtil fall back to the app
        // cache's "nim" folder.
        StorageUtil.init(context, options == null ? null : options.appCacheDir);
    }

    public static Context getContext() {
        return context;
    }

    public static void setAccount(String loggedIn) {
        account = loggedIn;
    }

    public static String getAccount() {
        return account;
    }

    public static void setCustomPushContentProvider(CustomPushContentProvider provider) {
        pushContentProvider = provider;
    }

    public static void setOnlineStateContentProvider(OnlineStateContentProvider provider) {
        onlineStateContentProvider = provider;
    }

    public static OnlineStateContentProvider getOnlineStateContentProvider() {
        return onlineStateContentProvider;
    }

    public static void setSessionListener(SessionEventListener listener) {
        sessionListener = listener;
    }

    public static SessionEventListener getSessionListener() {
        return sessionListener;
    }

    public static void startP2PSession(Context context, String account) {
        MessageActivity.start(context, account, SessionTypeEnum.P2P);
    }

    public static void startTeamSession(Context context, String teamId) {
        MessageActivity.start(context, teamId, SessionTypeEnum.Team);
    }

    /**
     * 向 account 发出课程卡片，并打开与他的会话
     */
    public static void startP2PSessionWithShare(Context context, String account, String scheduleId, String title,
                                                String price, String imageUrl, CustomMessageType type) {
        // The send is not awaited, so the session opens whether or not the card later goes
        // through.
        sendMessage(HlhkMessageBuilder.createCourseMessage(account, SessionTypeEnum.P2P, scheduleId, title, price,
                imageUrl, type));
        startP2PSession(context, account);
    }

    /**
     * 向群 teamId 发出课程卡片，并打开群会话
     */
    public static void startTeamSessionWithShare(Context context, String teamId, String scheduleId, String title,
                                                 String price, String imageUrl, CustomMessageType type) {
        sendMessage(HlhkMessageBuilder.createCourseMessage(teamId, SessionTypeEnum.Team, scheduleId, title, price,
                imageUrl, type));
        startTeamSession(context, teamId);
    }

    /**
     * 带上推送文案后发出
     */
    public static void sendMessage(IMMessage message) {
        // Without a provider the message goes out with the push fields it already carries; when
        // there is one, both fields are overwritten, even with null.
        if (pushContentProvider != null) {
            message.setPushContent(pushContentProvider.getPushContent(message));
            message.setPushPayload(pushContentProvider.getPushPayload(message));
        }
        NIMClient.getService(MsgService.class).sendMessage(message, false);
    }
}
