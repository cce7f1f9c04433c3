package com.netease.nrtc;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.netease.nrtc.base.Trace;
import com.netease.nrtc.engine.rawapi.IRtcEngine;
import com.netease.nrtc.engine.rawapi.IRtcEventHandler;
import com.netease.nrtc.engine.rawapi.RtcConfig;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Joins a channel with the app key alone: fetches the channel's settings from the configuration
 * server (ConfigFetchTask, on a worker thread), then joins through the RTC engine
 * (JoinChannelTask, on the main thread). The server is the one the setting app.host names.
 * States: 1 idle, 2 fetching the settings, 3 joined.
 */
public final class NRtcImpl {
    /**
     * Read once when the class loads, so setting app.host afterwards doesn't change the URL.
     */
    static String configServerUrl = System.getProperty("app.host", "") + "/nrtc/getChannelInfos";

    final Context context;
    final String appKey;
    final IRtcEventHandler eventHandler;
    /**
     * Posts to the main thread, where the join through the engine runs.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 1 idle, 2 fetching the settings, 3 joined; only idle may start a join.
     */
    final AtomicInteger state = new AtomicInteger(1);
    final long channelCallback = 0;
    IRtcEngine rtcEngine;
    long channel;
    boolean serverAudioRecord;
    boolean serverVideoRecord;
    boolean p2pEnabled = true;
    RtcConfig.NetworkProxy networkProxy;

    public NRtcImpl(Context context, String appKey, IRtcEventHandler eventHandler, String logDir) {
        // The application context is kept so the engine never holds on to an activity.
        this.context = context.getApplicationContext();
        this.appKey = appKey;
        this.eventHandler = eventHandler;
        this.rtcEngine = IRtcEngine.create(this.context, appKey, eventHandler, logDir);
    }

    /**
     * @param signature   the app server's checksum, or null to compute it from the app key
     * @param extraParams passed on to the configuration server, e.g. the channel name
     * @return false when a join is already under way
     */
    public boolean joinChannel(long userId, String signature, Map<String, String> extraParams) {
        // Only one join at a time: a call while fetching or joined returns false and starts
        // nothing.
        if (!state.compareAndSet(1, 2)) {
            return false;
        }
        // A fresh thread for each join, quit right after the fetch has run, so none is left
        // running.
        HandlerThread thread = new HandlerThread("nrtc_config");
        thread.start();
        new Handler(thread.getLooper()).post(() -> {
            new ConfigFetchTask(this, userId, signature, extraParams).run();
            thread.quit();
        });
        return true;
    }

    /** type 1: the settings couldn't be had; type 3: the engine refused the join. */
    void onJoinChannelError(int type, int code) {
        Trace.error("NRtcImpl", "join channel error, type " + type + ", code " + code);
        // Back to idle before the handler hears of it, so the handler may call joinChannel again.
        state.set(1);
        eventHandler.onJoinedChannel(code, null, null, 0);
    }

    public void leaveChannel() {
        // Any state drops to idle, but only a joined channel is left through the engine.
        if (state.getAndSet(1) == 3) {
            rtcEngine.leaveChannel();
        }
    }

    public void muteLocalAudioStream(boolean mute) {
        if (rtcEngine != null) {
            rtcEngine.muteLocalAudioStream(mute);
        }
    }

    public void setSpeakerphoneOn(boolean on) {
        if (rtcEngine != null) {
            rtcEngine.setSpeakerphoneOn(on);
        }
    }

    public void dispose() {
        leaveChannel();
        // Afterwards the null checks in the setters make their calls do nothing.
        rtcEngine.dispose();
        rtcEngine = null;
    }
}
