/*
 * Stand-in for the native net library of the RTS data tunnel (the natives of
 * com.netease.nimlib.rts.internal.net.Netlib), which can't be had here. Each handle signs in to
 * the channel at its proxy on ChannelRelay, with the channel id as its token, and calls the
 * library's callbacks as the native code would: the login result, connected, the members already
 * there and those who join or leave, the data sent to it, and the end of its logout.
 */
package stubs.rtc;

import com.netease.nimlib.rts.internal.net.auth_result;
import com.netease.nimlib.rts.internal.net.net_callback;
import com.netease.nimlib.rts.internal.net.net_config;
import com.netease.nimlib.rts.internal.net.user_info;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class DataEngine {

    private static final class Endpoint implements ChannelRelay.Member {
        net_callback callback;
        user_info userInfo;
        auth_result auth;
        String channel;
        long uid;

        @Override
        public void onJoin(long uid) {
            user_info info = new user_info();
            info.clientid = uid;
            callback.cb_user_join(info);
        }

        @Override
        public void onLeave(long uid, int reason) {
            callback.cb_user_leave(uid, reason);
        }

        @Override
        public void onData(byte[] data, int len, long fromUid) {
            callback.cb_data_recv(data, len, 0, fromUid);
        }
    }

    private static final Map<Long, Endpoint> endpoints = new ConcurrentHashMap<>();
    private static final AtomicLong handles = new AtomicLong();

    private DataEngine() {
    }

    public static long init() {
        long handle = handles.incrementAndGet();
        endpoints.put(handle, new Endpoint());
        return handle;
    }

    public static int setObject(long handle, net_callback cb, user_info userInfo, auth_result auth) {
        Endpoint endpoint = endpoints.get(handle);
        if (endpoint == null) {
            return -1;
        }
        endpoint.callback = cb;
        endpoint.userInfo = userInfo;
        endpoint.auth = auth;
        return 0;
    }

    public static int uninit(long handle) {
        Endpoint endpoint = endpoints.remove(handle);
        if (endpoint == null) {
            return -1;
        }
        leave(endpoint);
        return 0;
    }

    /** 0 when the sign-in is under way; its result comes through cb_login. */
    public static int login(long handle, net_config config) {
        Endpoint endpoint = endpoints.get(handle);
        if (endpoint == null || endpoint.callback == null || endpoint.channel != null || config.proxy == null) {
            return -1;
        }
        boolean valid = config.token != null && Long.toString(config.channel_id).equals(new String(config.token));
        endpoint.auth.code = valid ? 200 : 401;
        endpoint.callback.cb_login(endpoint.auth);
        if (valid) {
            endpoint.channel = config.proxy + "/" + config.channel_id;
            endpoint.uid = config.user_id;
            endpoint.userInfo.clientid = config.user_id;
            endpoint.callback.cb_connected();
            for (long uid : ChannelRelay.join(endpoint.channel, endpoint.uid, endpoint)) {
                endpoint.onJoin(uid);
            }
        }
        return 0;
    }

    public static int send(long handle, byte[] data, int len, long toUid) {
        Endpoint endpoint = endpoints.get(handle);
        return endpoint != null && endpoint.channel != null
                && ChannelRelay.send(endpoint.channel, endpoint.uid, toUid, data, len) ? 0 : -1;
    }

    public static int logout(long handle) {
        Endpoint endpoint = endpoints.get(handle);
        if (endpoint == null || endpoint.channel == null) {
            return -1;
        }
        leave(endpoint);
        endpoint.callback.cb_logout_finish_callback();
        return 0;
    }

    /** The relay is in this process, so a signed-in handle stays connected. */
    public static int relogin(long handle) {
        Endpoint endpoint = endpoints.get(handle);
        return endpoint != null && endpoint.channel != null ? 0 : -1;
    }

    private static void leave(Endpoint endpoint) {
        if (endpoint.channel != null) {
            ChannelRelay.leave(endpoint.channel, endpoint.uid, 0);
            endpoint.channel = null;
        }
    }
}
