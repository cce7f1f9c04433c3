/*
 * Builds a static registry from service interface to implementation when the class is first
 * loaded, then serves lookups through getService. The static block adds the built-in services and
 * registers one document response handler for three response types. It then loads a plugin whose
 * services and parsers are added the same way. init starts the core and, when given saved login
 * info, logs in through the registered AuthService.
 */
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.attachment.parser.AttachmentParser;
import com.netease.nimlib.attachment.type.AttachmentType;
import com.netease.nimlib.auth.AuthServiceImpl;
import com.netease.nimlib.chatroom.ChatRoomServiceImpl;
import com.netease.nimlib.document.DMService;
import com.netease.nimlib.document.DMServiceImpl;
import com.netease.nimlib.document.protocol.handler.doc.DocResponseHandler;
import com.netease.nimlib.document.protocol.packet.response.doc.DeleteDocResponse;
import com.netease.nimlib.document.protocol.packet.response.doc.QueryDocListResponse;
import com.netease.nimlib.document.protocol.packet.response.doc.QuerySingleDocResponse;
import com.netease.nimlib.msg.MsgServiceImpl;
import com.netease.nimlib.plugin.SdkPlugin;
import com.netease.nimlib.protocol.RequestSender;
import com.netease.nimlib.rts.RTSObserver;
import com.netease.nimlib.rts.event.RtsEventBus;
import com.netease.nimlib.rts.plugin.Plugin;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.service.ServiceConfig;
import com.netease.nimlib.team.TeamServiceImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * IM SDK 的入口：初始化，取得各个服务
 */
public class NIMClient {
    /**
     * Keyed by interface class; one implementation may sit under several keys, as auth and msg do.
     * Filled only during class initialisation.
     */
    private static final Map<Class<?>, Object> services = new HashMap<>();

    static {
        MsgServiceImpl msg = new MsgServiceImpl();
        // The auth service is built with the message service, so msg must be created first.
        AuthServiceImpl auth = new AuthServiceImpl(msg);
        services.put(AuthService.class, auth);
        services.put(AuthServiceObserver.class, auth);
        services.put(MsgService.class, msg);
        services.put(MsgServiceObserve.class, msg);
        services.put(ChatRoomService.class, new ChatRoomServiceImpl());
        services.put(TeamService.class, new TeamServiceImpl());
        services.put(DMService.class, new DMServiceImpl());
        // One shared handler instance receives all three document response types.
        DocResponseHandler docHandler = new DocResponseHandler();
        RequestSender.getInstance().register(QuerySingleDocResponse.class, docHandler);
        RequestSender.getInstance().register(QueryDocListResponse.class, docHandler);
        RequestSender.getInstance().register(DeleteDocResponse.class, docHandler);
        services.put(RTSObserver.class, new RtsEventBus());
        // Loaded last, so a plugin entry for an interface already in the map replaces the built-in
        // object.
        load(new Plugin());
    }

    /** Binds the plugin's services and registers its packet parsers. */
    private static void load(SdkPlugin plugin) {
        try {
            for (Map.Entry<Class<?>, Class<? extends ServiceConfig>> entry : plugin.getServices().entrySet()) {
                // Each service class is created through its no-argument constructor. A reflection
                // failure is rethrown as IllegalStateException during class initialisation, which
                // leaves NIMClient unusable.
                services.put(entry.getKey(), entry.getValue().newInstance());
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        for (Map.Entry<Class<? extends AttachmentType>, AttachmentParser> entry : plugin.getParsers().entrySet()) {
            RequestSender.getInstance().register(entry.getKey(), entry.getValue());
        }
    }

    /**
     * @param loginInfo 上次登录保存的帐号和 token，不为 null 时自动登录
     */
    public static void init(Context context, LoginInfo loginInfo, SDKOptions options) {
        NimCore.init(context, options);
        // Null loginInfo skips auto-login; the core is initialised in both cases, before any login
        // attempt.
        if (loginInfo != null) {
            getService(AuthService.class).login(loginInfo);
        }
    }

    public static <T> T getService(Class<T> clazz) {
        // Returns null for an unregistered class. A registered object of the wrong type makes cast
        // throw ClassCastException.
        return clazz.cast(services.get(clazz));
    }
}
