/*
 * Wraps a native Netlib handle in a lifecycle guarded by one lock: init creates the handle, login,
 * relogin and logout drive a session, and dispose frees the handle. Control methods check the
 * initialized flag under the lock and return false, zero or a fallback value when the engine is
 * not initialized. Most native events arrive through the net_callback methods, are wrapped in
 * small Runnable tasks and are posted to the shared WorkerHandler, which then calls the
 * NetEventListener. Media and frame-control events go to the listener directly. Disposal while
 * logged in is deferred: it sends a logout and polls on a helper thread until loggedIn clears or a
 * timeout forces it.
 */
package com.netease.nrtc.net;

import android.os.Handler;
import android.os.HandlerThread;

import com.netease.nrtc.base.Trace;
import com.netease.nrtc.base.thread.WorkerHandler;

import java.util.concurrent.atomic.AtomicBoolean;

public final class NetEngine implements net_callback {

    /**
     * Read and written only while holding lock, and true exactly while the native handle is
     * nonzero.
     */
    private boolean initialized = false;
    /**
     * Atomic because the native callbacks cb_login and cb_logout_finish_callback clear it without
     * taking lock, while login sets it under lock.
     */
    public AtomicBoolean loggedIn = new AtomicBoolean(false);
    /**
     * Ensures one native logout per session: logout sets it, and init and login clear it. relogin
     * is refused once it is set.
     */
    private AtomicBoolean logoutSent = new AtomicBoolean(false);
    public Netlib netlib = new Netlib();
    /**
     * These three objects are reused. Each getter resets and refills the same instance, so a
     * result handed out earlier is overwritten by the next call.
     */
    private NetStatInfo netStatInfo = new NetStatInfo();
    private NetSessionInfo netSessionInfo = new NetSessionInfo();
    private NetRemoteStatInfo remoteStatInfo = new NetRemoteStatInfo();
    private final Object lock = new Object();
    /**
     * Non-null only while a deferred dispose is polling. DisposeTimeoutTask and the polling
     * runnable both quit its looper and null it.
     */
    Handler checkHandler;
    /**
     * Read without locking by the posted tasks and by the direct media callbacks, and each of them
     * checks it for null before use.
     */
    NetEventListener callback;

    /**
     * Listener the engine reports to. Most methods are called from tasks on the worker handler,
     * while onVideoRecv, onAudioRecv, onRequestIFrame, onForceIFrame and onVideoDropFrame are
     * called on the native callback's thread.
     */
    public interface NetEventListener {
        void onLoginResult(auth_result authResult);
        void onLiveState(int liveState);
        void onConnected(rtc_parameter parameter);
        void onUserJoin(long id, user_info info);
        void onUserLeave(long id, int event);
        void onRequestIFrame(long id);
        void onForceIFrame();
        void onVideoRecv(byte[] data, long timestamp, int videoType, int type);
        void onAudioRecv(byte[] data, long timestamp, int codeType, int type);
        void onServerDisconnected(int code);
        void onPeerDisconnected();
        void onNetStateChange(long id, int type, NetStatInfo netStatInfo);
        void onProtocolIncompatible(int code);
        void onOtherNetChange(int status);
        void onSendFrequencyChange(int frequency);
        void onLogoutFinish();
        void onVideoSendRate(int bitrate, int fps, float scale);
        void onAudioSendRate(int bitrate);
        void onAppNotify(byte[] data, long timestamp);
        void onP2pState(int state);
        void onVideoDropFrame(int type, int dropType);
    }

    public NetEngine(NetEventListener listener) {
        callback = listener;
    }

    // Posts the task to the worker handler, retrying once if the first post fails
    private static boolean dispatchToWorker(Runnable task) {
        boolean ret = WorkerHandler.get().post(task);
        return ret ? true : WorkerHandler.get().post(task);
    }

    /**
     * Idempotent: a second call only logs and returns the current state. Both session flags are
     * reset before the native handle is created.
     */
    public final boolean init() {
        boolean success;
        synchronized (lock) {
            if (!initialized) {
                Trace.open();
                loggedIn.set(false);
                logoutSent.set(false);

                Netlib lib = netlib;
                // The engine passes itself as the net_callback, and a zero handle is treated as
                // failure.
                lib.handle = lib.create(this);
                initialized = lib.handle != 0;

                Trace.info("NetEngine", "net engine init -> " + initialized);
                success = initialized;
                // Trace is closed again on failure so that Trace.open and Trace.close stay paired,
                // since dispose only closes it for an initialized engine.
                if (!success) {
                    Trace.close();
                }
            } else {
                Trace.info("NetEngine", "net engine is already init!");
                success = initialized;
            }
        }
        return success;
    }

    /**
     * Setters below follow one pattern: if the engine is not initialized they log and return
     * false, otherwise they forward to Netlib with the stored handle and treat a native return of
     * 0 as success.
     */
    public final boolean setRtcMode(int mode) {
        boolean success;
        synchronized (lock) {
            if (initialized) {
                Trace.info("NetEngine", "set rtc mode " + mode);
                Netlib lib = netlib;
                success = lib.setMode(lib.handle, mode) == 0;
            } else {
                Trace.warn("NetEngine", "set rtc mode warning");
                success = false;
            }
        }
        return success;
    }

    public final boolean setAudience(boolean value) {
        boolean success;
        synchronized (lock) {
            if (initialized) {
                Trace.info("NetEngine", "set audience " + value);
                Netlib lib = netlib;
                success = lib.setAudience(lib.handle, value) == 0;
            }
            else {
                Trace.warn("NetEngine", "set audience warning");
                success = false;
            }
        }
        return success;
    }

    /**
     * Resetting first means the caller gets a cleared object, not stale data, when not logged in
     * or when the native call fails.
     */
    public final NetStatInfo getNetStatInfo() {
        synchronized (lock) {
            netStatInfo.reset();
            if (loggedIn.get()) {
                Netlib lib = netlib;
                int error = lib.netstat(lib.handle, netStatInfo);
                if (error != 0) {
                    Trace.warn("NetEngine", "get net stats error");
                }
            }
            return netStatInfo;
        }
    }

    public final NetSessionInfo getNetSessionInfo() {
        synchronized (lock) {
            netSessionInfo.reset();
            if (loggedIn.get()) {
                Netlib lib = netlib;
                int error = lib.sessionInfo(lib.handle, netSessionInfo);
                if (error != 0) {
                    Trace.warn("NetEngine", "get net session info error");
                }
            }
            return netSessionInfo;
        }
    }

    /**
     * Same reset-then-fill pattern as the two getters above, keyed by the remote uid. Every call
     * shares one result instance.
     */
    public final NetRemoteStatInfo getRemoteStatInfo(long uid) {
        synchronized (lock) {
            remoteStatInfo.reset();
            if (loggedIn.get()) {
                Netlib lib = netlib;
                int err = lib.remoteStatInfo(lib.handle, uid, remoteStatInfo);
                if (err != 0) {
                    Trace.warn("NetEngine", "get net remote stat info error");
                }
            }
            return remoteStatInfo;
        }
    }

    /**
     * Returns true only once the engine is no longer initialized. While logged in it returns
     * false, sends a logout and relies on the checker thread to call it again.
     */
    public final boolean dispose() {
        boolean success;
        synchronized (lock) {
            if (initialized) {
                if (loggedIn.get()) {
                    // A repeated call while logged in skips this block because checkHandler is
                    // already set, so only one checker thread and one timeout exist at a time.
                    if (checkHandler == null) {
                        Trace.info("NetEngine", "net engine dispose checker start");
                        HandlerThread checkThread = new HandlerThread("nrtc_check");
                        checkThread.start();
                        checkHandler = new Handler(checkThread.getLooper());
                        // Polls dispose every 50 ms. Each call resends nothing once logoutSent is
                        // set, and succeeds after cb_logout_finish_callback clears loggedIn and
                        // the handle is freed.
                        checkHandler.postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                if (!dispose()) {
                                    checkHandler.postDelayed(this, 50);
                                } else {
                                    checkHandler.getLooper().quit();
                                    checkHandler = null;
                                }
                            }
                        }, 50);
                        // After 2000 ms, DisposeTimeoutTask forces loggedIn to false and disposes
                        // even if the logout-finish callback never arrived.
                        checkHandler.postDelayed(new DisposeTimeoutTask(this), 2000);
                    }
                    // logout only calls the native logout the first time, because logoutSent
                    // guards it, so each poll that comes back here is harmless.
                    logout(0, 0, 0);
                } else {
                    // The native handle is freed and zeroed only when not logged in, so a live
                    // session is never torn down under Netlib.
                    Netlib lib = netlib;
                    int result = lib.dispose(lib.handle);
                    lib.handle = 0;

                    Trace.info("NetEngine", "dispose result " + result);
                    Trace.close();

                    initialized = false;
                }
            } else {
                Trace.warn("NetEngine", "dispose warning, not inited!");
            }

            success = !initialized;
        }
        return success;
    }

    /**
     * Returns the loggedIn flag, so a call while already logged in returns true without logging in
     * again, and a call before init returns the current flag.
     */
    public final boolean login(net_config config) {
        synchronized (lock) {
            if (initialized) {
                if (loggedIn.get()) {
                    Trace.warn("NetEngine", "login warning, already logined!");
                } else {
                    Netlib lib = netlib;
                    int code = lib.login(lib.handle, config);

                    for (String str : config.toLog()) {
                        Trace.info("NetEngine", str);
                    }

                    Trace.info("NetEngine", "login -> " + code);

                    // A new login clears logoutSent so that a later logout or dispose sends a
                    // fresh native logout. loggedIn is true only if the native login returned 0,
                    // and cb_login may clear it later if the server result is not 200.
                    logoutSent.set(false);
                    loggedIn.set(code == 0);
                }
            } else {
                Trace.error("NetEngine", "login error, not initialized!");
            }
            return loggedIn.get();
        }
    }

    /**
     * Allowed only inside a live session that has not begun logging out. Otherwise it returns
     * false without calling native code.
     */
    public final boolean relogin() {
        boolean success;
        synchronized (lock) {
            if (initialized && loggedIn.get() && !logoutSent.get()) {
                Netlib lib = netlib;
                int code = lib.relogin(lib.handle);
                Trace.info("NetEngine", "relogin -> " + code);
                success = code == 0;
            } else {
                success = false;
            }
        }
        return success;
    }

    public final boolean setLiveUrl(String liveUrl) {
        boolean success;
        synchronized (lock) {
            if (initialized) {
                Netlib lib = netlib;
                success = lib.setLiveUrl(lib.handle, liveUrl) == 0;
            } else {
                Trace.error("NetEngine", "set live url error, not initialized!");
                success = false;
            }
        }
        return success;
    }

    /**
     * Logs the arguments before taking the lock. A second call in the same session is silently
     * ignored, because logoutSent is already true.
     */
    public final void logout(int delayFreeze, int peerMsgGap, int peerMsgTimeout) {
        Trace.info("NetEngine", "logout, freeze:" + delayFreeze + ", gap:" + peerMsgGap + ", timeout:" + peerMsgTimeout);

        synchronized (lock) {
            if (initialized) {
                if (loggedIn.get()) {
                    if (!logoutSent.get()) {
                        Netlib lib = netlib;
                        lib.logout(lib.handle, delayFreeze, peerMsgGap, peerMsgTimeout);
                        Trace.info("NetEngine", "logout -> OK");
                        logoutSent.set(true);
                    }
                } else {
                    Trace.warn("NetEngine", "logout warning, not logined!");
                }
            } else {
                Trace.warn("NetEngine", "logout warning, not initialized!");
            }
        }
    }

    /**
     * Returns 0 before init rather than calling native code with a zero handle. getTrafficTx does
     * the same.
     */
    public final long getTrafficRx() {
        synchronized (lock) {
            long traffic;
            if (initialized) {
                Netlib lib = netlib;
                traffic = lib.trafficRx(lib.handle);
            } else {
                traffic = 0;
            }
            return traffic;
        }
    }

    public final long getTrafficTx() {
        synchronized (lock) {
            long traffic;
            if (initialized) {
                Netlib lib = netlib;
                traffic = lib.trafficTx(lib.handle);
            }
            else {
                traffic = 0;
            }
            return traffic;
        }
    }

    public final boolean setNetType(int type) {
        Trace.info("NetEngine", "set net type:" + type);

        boolean success;
        synchronized (lock) {
            if (initialized) {
                Netlib lib = netlib;
                success = lib.setNetType(lib.handle, type) == 0;
            } else {
                Trace.error("NetEngine", "set net type error, not initialized!");
                success = false;
            }
        }
        return success;
    }

    public final boolean setAudioRateAndRttThreshold(int maxRate, int minRate, int maxRtt, int minRtt) {
        Trace.info("NetEngine", "set audio bitrate threshold and rtt, max:" + maxRate + " kbps" + ", min:" + minRate + " kbps, rtt_max:" + maxRtt + ", rtt_min:" + minRtt);

        boolean success;
        synchronized (lock) {
            if (initialized) {
                Netlib lib = netlib;
                success = lib.setAudioRateAndRttThreshold(lib.handle, maxRate, minRate, maxRtt, minRtt) == 0;
            } else {
                Trace.error("NetEngine", "set audio bitrate and rtt error, not initialized!");
                success = false;
            }
        }
        return success;
    }

    /**
     * The minimum is always passed as -1, and the log line shows the same value.
     */
    public final boolean setVideoRateThreshold(int maxRate) {
        Trace.info("NetEngine", "set video bitrate threshold, max:" + maxRate + " kbps" + ", min:" + -1 + " kbps");

        boolean success;
        synchronized (lock) {
            if (initialized) {
                Netlib lib = netlib;
                success = lib.setVideoRateThreshold(lib.handle, maxRate, -1) == 0;
            } else {
                Trace.error("NetEngine", "set video bitrate error, not initialized!");
                success = false;
            }
        }
        return success;
    }

    public final boolean setVideoQuality(int quality) {
        Trace.info("NetEngine", "set video quality:" + quality);
        boolean success;
        synchronized (lock) {
            if (initialized) {
                Netlib lib = netlib;
                // Unlike the other setters, any non-negative native return counts as success here.
                success = lib.setVideoQuality(lib.handle, quality) >= 0;
            } else {
                Trace.error("NetEngine", "set video quality error, not initialized!");
                success = false;
            }
        }
        return success;
    }

    public final boolean setQosParams(int videoEncodeMode, int videoEncodeCodec, int netType) {
        Trace.info("NetEngine", "set qos, videoEncodeMode：" + videoEncodeMode + ", videoEncodeCodec:" + videoEncodeCodec + ", net:" + netType);

        boolean success;
        synchronized (lock) {
            if (initialized) {
                Netlib lib = netlib;
                success = lib.setQosParams(lib.handle, videoEncodeMode, videoEncodeCodec, netType) == 0;
            } else {
                Trace.error("NetEngine", "set video qos params error, not initialized!");
                success = false;
            }
        }
        return success;
    }

    public final boolean setVideoRealBitrate(int bitrate) {
        boolean success;
        synchronized (lock) {
            if (initialized) {
                Netlib lib = netlib;
                success = lib.setVideoRealBitrate(lib.handle, bitrate) == 0;
            } else {
                Trace.error("NetEngine", "set video real bitrate error, not initialized!");
                success = false;
            }
        }
        return success;
    }

    /**
     * Falls back to 800 when the engine is not initialized or the native call returns zero or
     * less. For example, a native result of -1 yields 800.
     */
    public final int getVideoDefaultBitrate(int width, int height, int fps, int duration) {
        int bitrate;
        synchronized (lock) {
            if (initialized) {
                Netlib lib = netlib;
                bitrate = lib.getVideoDefaultBitrate(lib.handle, width, height, fps, duration);
                if (bitrate <= 0) {
                    Trace.error("NetEngine", "get video default bitrate internal error!!!!");
                    bitrate = 800;
                }
            } else {
                Trace.error("NetEngine", "get video default bitrate error, not initialized!");
                bitrate = 800;
            }
        }
        return bitrate;
    }

    /**
     * Returns 1 when the engine is not initialized. Otherwise the native value is returned
     * unchecked.
     */
    public final int getAudioJitterBufferSize() {
        int packet;
        synchronized (lock) {
            if (initialized) {
                Netlib lib = netlib;
                packet = lib.getAudioJitterBufferSize(lib.handle);
            } else {
                Trace.error("NetEngine", "get audio jitter size error, not initialized!");
                packet = 1;
            }
        }
        return packet;
    }

    // 实现net_callback接口
    @Override
    public final int cb_login(String info) {
        // This and the other cb_ methods that post a task always return 0 to native code, and only
        // log when both post attempts in dispatchToWorker fail.
        Trace.info("NetEngine", "cb_login");

        auth_result result = auth_result.unflatten(info);
        // The flag is cleared here, before the task is posted, so that loggedIn is already false
        // when the listener sees a failed or unparsable result. A null result is still delivered.
        if (result == null || result.code != 200) {
            loggedIn.set(false);
        }
        if (!dispatchToWorker(new LoginResultTask(this, result))) {
            Trace.error("NetEngine", "cb_login post failed!!");
        }
        return 0;
    }

    @Override
    public final int cb_live(int status) {
        Trace.info("NetEngine", "cb_live: " + status);
        if (!dispatchToWorker(new LiveStateTask(this, status))) {
            Trace.error("NetEngine", "cb_live post failed!!");
        }
        return 0;
    }

    @Override
    public final int cb_connected(String param) {
        Trace.info("NetEngine", "cb_connected");
        rtc_parameter info = rtc_parameter.unflatten(param);
        if (!dispatchToWorker(new ConnectedTask(this, info))) {
            Trace.error("NetEngine", "cb_connected post failed!!");
        }
        return 0;
    }

    @Override
    public final int cb_user_join(long uid, String info) {
        Trace.info("NetEngine", "cb_user_join: id " + uid + " , info " + info);

        user_info userInfo = user_info.unflatten(info);
        if (!dispatchToWorker(new UserJoinTask(this, uid, userInfo))) {
            Trace.error("NetEngine", "cb_user_join post failed!!");
        }
        return 0;
    }

    @Override
    public final int cb_user_leave(long uid, int event) {
        Trace.info("NetEngine", "cb_user_leave: id " + uid + " , event " + event);
        if (!dispatchToWorker(new UserLeaveTask(this, uid, event))) {
            Trace.error("NetEngine", "cb_user_leave post failed!!");
        }
        return 0;
    }

    @Override
    public final int cb_p2p_state(int state) {
        Trace.info("NetEngine", "cb_p2p_state: " + state);
        if (!dispatchToWorker(new P2pStateTask(this, state))) {
            Trace.error("NetEngine", "cb_p2p_state post failed!!");
        }
        return 0;
    }

    @Override
    public final int cb_video_recv(byte[] data, long len, int videoType, int width, int height) {
        // The five media and frame-control callbacks skip the worker handler and invoke the
        // listener on the calling native thread. For video, the len and width arguments are passed
        // on as the listener's timestamp and type.
        if (callback != null) {
            callback.onVideoRecv(data, len, videoType, width);
        }
        return 0;
    }

    @Override
    public final int cb_request_I_frame(long uid) {
        if (callback != null) {
            callback.onRequestIFrame(uid);
        }
        return 0;
    }

    @Override
    public final int cb_force_I_frame() {
        if (callback != null) {
            callback.onForceIFrame();
        }
        return 0;
    }

    @Override
    public final int cb_video_drop_frame(int type, int dropType) {
        if (callback != null) {
            callback.onVideoDropFrame(type, dropType);
        }
        return 0;
    }

    @Override
    public final int cb_audio_recv(byte[] data, long len, int codecType, int ssrc) {
        if (callback != null) {
            callback.onAudioRecv(data, len, codecType, ssrc);
        }
        return 0;
    }

    @Override
    public final int cb_server_disconnected(int code) {
        Trace.info("NetEngine", "cb_server_disconnected: " + code);
        if (!dispatchToWorker(new ServerDisconnectedTask(this, code))) {
            Trace.error("NetEngine", "cb_server_disconnected post failed!!");
        }
        return 0;
    }

    @Override
    public final int cb_peer_disconnected() {
        Trace.info("NetEngine", "cb_peer_disconnected");
        if (!dispatchToWorker(new PeerDisconnectedTask(this))) {
            Trace.error("NetEngine", "cb_peer_disconnected post failed!!");
        }
        return 0;
    }

    @Override
    public final int cb_voice_disrecv_callback() {
        // Accepted and ignored. cb_mode_change, cb_audio_key_change and cb_video_key_change
        // likewise return 0 and do nothing.
        return 0;
    }

    @Override
    public final int cb_mode_change(int type) {
        return 0;
    }

    @Override
    public final int cb_netstate_change(long uid, int type, String info) {
        // Parsing yields a new NetStatInfo per event, separate from the shared instance that
        // getNetStatInfo returns.
        NetStatInfo netStatInfo = NetStatInfo.unflatten(info);
        if (!dispatchToWorker(new NetStateChangeTask(this, uid, type, netStatInfo))) {
            Trace.error("NetEngine", "cb_netstate_change post failed!!");
        }
        return 0;
    }

    @Override
    public final int cb_audio_key_change(long id, int status) {
        return 0;
    }

    @Override
    public final int cb_video_key_change(long id, int status) {
        return 0;
    }

    @Override
    public final int cb_protocal_incompatible(int type) {
        Trace.info("NetEngine", "cb_protocal_incompatible: " + type);
        if (!dispatchToWorker(new ProtocolIncompatibleTask(this, type))) {
            Trace.error("NetEngine", "cb_protocal_incompatible post failed!!");
        }
        return 0;
    }

    @Override
    public final int cb_other_net_change(int type) {
        Trace.info("NetEngine", "cb_other_net_change: " + type);
        if (!dispatchToWorker(new OtherNetChangeTask(this, type))) {
            Trace.error("NetEngine", "cb_other_net_change post failed!!");
        }
        return 0;
    }

    @Override
    public final int cb_send_frequency_change_callback(int type) {
        Trace.info("NetEngine", "cb_send_frequency_change_callback: " + type);
        if (!dispatchToWorker(new SendFrequencyTask(this, type))) {
            Trace.error("NetEngine", "cb_send_frequency_change_callback post failed!!");
        }
        return 0;
    }

    @Override
    public final int cb_video_sendrate_change(int bitrate, int fps, float scaleRate) {
        Trace.debug("NetEngine", "cb_video_sendrate_change: " + bitrate + "kbps, fps " + fps + ",scale " + scaleRate);
        if (!dispatchToWorker(new VideoSendRateTask(this, bitrate, fps, scaleRate))) {
            Trace.error("NetEngine", "cb_video_sendrate_change post failed!!");
        }
        return 0;
    }

    @Override
    public final int cb_logout_finish_callback() {
        Trace.info("NetEngine", "cb_logout_finish_callback");

        // Clearing loggedIn here is what lets a pending dispose poll take its freeing branch on
        // its next 50 ms tick.
        loggedIn.set(false);
        if (!dispatchToWorker(new LogoutFinishTask(this))) {
            Trace.error("NetEngine", "cb_logout_finish_callback post failed!!");
        }
        return 0;
    }

    @Override
    public final int cb_app_notify_recv(byte[] data, long timestamp) {
        if (!dispatchToWorker(new AppNotifyTask(this, data, timestamp))) {
            Trace.error("NetEngine", "cb_app_notify_recv post failed!!");
        }
        return 0;
    }

    @Override
    public final int cb_audio_sendrate_change(int bitrate) {
        Trace.info("NetEngine", "cb_audio_sendrate_change: " + bitrate + " kbps");
        if (!dispatchToWorker(new AudioSendRateTask(this, bitrate))) {
            Trace.error("NetEngine", "cb_audio_sendrate_change post failed!!");
        }
        return 0;
    }

}
