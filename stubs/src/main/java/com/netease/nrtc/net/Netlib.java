/*
 * Stand-in for the native net library of the NRTC engine (com.netease.nrtc.net.Netlib, all
 * natives), which can't be had here. A handle signs in to the channel at its config's proxy on
 * stubs.rtc.ChannelRelay, with the channel id as its token, and calls the engine's net_callback
 * as the native code would: the login result, connected, the members there and those who join or
 * leave, and the end of its logout. It carries no media, so it counts and measures nothing.
 */
package com.netease.nrtc.net;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import stubs.rtc.ChannelRelay;

public class Netlib {
    public long handle;

    private static final class Endpoint implements ChannelRelay.Member {
        final net_callback callback;
        String channel;
        long uid;

        Endpoint(net_callback callback) {
            this.callback = callback;
        }

        @Override
        public void onJoin(long uid) {
            callback.cb_user_join(uid, "os=1,net=1,version=1");
        }

        @Override
        public void onLeave(long uid, int reason) {
            callback.cb_user_leave(uid, reason);
        }

        @Override
        public void onData(byte[] data, int len, long fromUid) {
            callback.cb_app_notify_recv(data, System.currentTimeMillis());
        }
    }

    private static final Map<Long, Endpoint> endpoints = new ConcurrentHashMap<>();
    private static final AtomicLong handles = new AtomicLong();

    public long create(net_callback callback) {
        long created = handles.incrementAndGet();
        endpoints.put(created, new Endpoint(callback));
        return created;
    }

    public int dispose(long handle) {
        Endpoint endpoint = endpoints.remove(handle);
        if (endpoint == null) {
            return -1;
        }
        leave(endpoint);
        return 0;
    }

    /** 0 when the sign-in is under way; its result comes through cb_login. */
    public int login(long handle, net_config config) {
        Endpoint endpoint = endpoints.get(handle);
        if (endpoint == null || endpoint.channel != null || config.proxy == null) {
            return -1;
        }
        boolean valid = config.token != null && Long.toString(config.channel).equals(new String(config.token));
        endpoint.callback.cb_login("code=" + (valid ? 200 : 401));
        if (valid) {
            endpoint.channel = config.proxy + "/" + config.channel;
            endpoint.uid = config.user_id;
            endpoint.callback.cb_connected("p2p=" + (config.p2p ? 1 : 0));
            for (long uid : ChannelRelay.join(endpoint.channel, endpoint.uid, endpoint)) {
                endpoint.onJoin(uid);
            }
        }
        return 0;
    }

    /** The relay is in this process, so a signed-in handle stays connected. */
    public int relogin(long handle) {
        Endpoint endpoint = endpoints.get(handle);
        return endpoint != null && endpoint.channel != null ? 0 : -1;
    }

    public int logout(long handle, int delayFreeze, int peerMsgGap, int peerMsgTimeout) {
        Endpoint endpoint = endpoints.get(handle);
        if (endpoint == null || endpoint.channel == null) {
            return -1;
        }
        leave(endpoint);
        endpoint.callback.cb_logout_finish_callback();
        return 0;
    }

    public int setMode(long handle, int mode) {
        return known(handle);
    }

    public int setAudience(long handle, boolean audience) {
        return known(handle);
    }

    public int netstat(long handle, NetStatInfo info) {
        return known(handle);
    }

    public int sessionInfo(long handle, NetSessionInfo info) {
        return known(handle);
    }

    public int remoteStatInfo(long handle, long uid, NetRemoteStatInfo info) {
        return known(handle);
    }

    public int setLiveUrl(long handle, String url) {
        return known(handle);
    }

    public long trafficRx(long handle) {
        return 0;
    }

    public long trafficTx(long handle) {
        return 0;
    }

    public int setNetType(long handle, int type) {
        return known(handle);
    }

    public int setAudioRateAndRttThreshold(long handle, int maxRate, int minRate, int maxRtt, int minRtt) {
        return known(handle);
    }

    public int setVideoRateThreshold(long handle, int maxRate, int minRate) {
        return known(handle);
    }

    public int setVideoQuality(long handle, int quality) {
        return known(handle);
    }

    public int setQosParams(long handle, int videoEncodeMode, int videoEncodeCodec, int netType) {
        return known(handle);
    }

    public int setVideoRealBitrate(long handle, int bitrate) {
        return known(handle);
    }

    /** kbps: a tenth of a bit per pixel and frame. */
    public int getVideoDefaultBitrate(long handle, int width, int height, int fps, int duration) {
        return known(handle) == 0 ? width * height * fps / 10000 : 0;
    }

    /** Packets held before playing; the relay doesn't jitter. */
    public int getAudioJitterBufferSize(long handle) {
        return 1;
    }

    private static int known(long handle) {
        return endpoints.containsKey(handle) ? 0 : -1;
    }

    private static void leave(Endpoint endpoint) {
        if (endpoint.channel != null) {
            ChannelRelay.leave(endpoint.channel, endpoint.uid, 0);
            endpoint.channel = null;
        }
    }
}
