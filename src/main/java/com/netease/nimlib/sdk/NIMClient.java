package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.auth.AuthServiceImpl;
import com.netease.nimlib.chatroom.ChatRoomServiceImpl;
import com.netease.nimlib.msg.MsgServiceImpl;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.team.TeamServiceImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * 云信 SDK 的入口：初始化，取得各个服务
 */
public class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();

    static {
        MsgServiceImpl msg = new MsgServiceImpl();
        AuthServiceImpl auth = new AuthServiceImpl(msg);
        services.put(AuthService.class, auth);
        services.put(AuthServiceObserver.class, auth);
        services.put(MsgService.class, msg);
        services.put(MsgServiceObserve.class, msg);
        services.put(ChatRoomService.class, new ChatRoomServiceImpl());
        services.put(TeamService.class, new TeamServiceImpl());
    }

    /**
     * @param loginInfo 上次登录保存的帐号和 token，不为 null 时自动登录
     */
    public static void init(Context context, LoginInfo loginInfo, SDKOptions options) {
        NimCore.init(context, options);
        if (loginInfo != null) {
            getService(AuthService.class).login(loginInfo);
        }
    }

    public static <T> T getService(Class<T> clazz) {
        return clazz.cast(services.get(clazz));
    }
}
