/*
 * Runs one real-time session from call setup to teardown: an outgoing call (start), an incoming
 * call (handleIncomingSession, then accept or close), or a multi-user join (join, then leave).
 * Once the server reply fills sessionInfo, the session starts an audio engine and/or a data engine
 * for the tunnels it lists. Server events, login status changes and engine callbacks are routed
 * into the registered observer lists. Timeouts, repeated calling and account queries run as tasks
 * on a main-looper handler. closeSession is the single teardown path: it cancels those tasks,
 * drops the event registrations, releases both engines and clears the shared per-call state
 * (sessionInfo, accountIdMap, mute and speaker choices).
 */
package com.netease.nimlib.rts;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.log.LogUtil2;
import com.netease.nimlib.rts.config.RtcConfigBuilder;
import com.netease.nimlib.rts.internal.EngineParams;
import com.netease.nimlib.rts.internal.RtsEngine;
import com.netease.nimlib.rts.internal.RtsEngineImpl;
import com.netease.nimlib.rts.internal.RtsEngineListener;
import com.netease.nimlib.rts.net.protocol.model.tunnel.TunnelInfo;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.rts.RTSCallback;
import com.netease.nimlib.sdk.rts.RTSChannelStateObserver;
import com.netease.nimlib.sdk.rts.constant.RTSEventType;
import com.netease.nimlib.sdk.rts.constant.RTSTimeOutEvent;
import com.netease.nimlib.sdk.rts.constant.RTSTunnelType;
import com.netease.nimlib.sdk.rts.model.RTSCalleeAckEvent;
import com.netease.nimlib.sdk.rts.model.RTSCommonEvent;
import com.netease.nimlib.sdk.rts.model.RTSControlEvent;
import com.netease.nimlib.sdk.rts.model.RTSData;
import com.netease.nimlib.sdk.rts.model.RTSNotifyOption;
import com.netease.nimlib.sdk.rts.model.RTSOnlineAckEvent;
import com.netease.nimlib.sdk.rts.model.RTSOptions;
import com.netease.nimlib.sdk.rts.model.RTSTunData;
import com.netease.nimlib.storage.StorageManager;
import com.netease.nimlib.storage.StorageType;
import com.netease.nrtc.engine.rawapi.IRtcEngine;
import com.netease.nrtc.engine.rawapi.IRtcEventHandler;
import com.netease.nrtc.engine.rawapi.RtcConfig;
import com.netease.nrtc.engine.rawapi.RtcParameters;
import com.netease.nrtc.sdk.common.AudioFrame;
import com.netease.nrtc.sdk.common.VideoFrame;
import com.netease.nrtc.sdk.common.statistics.NetStats;
import com.netease.nrtc.sdk.common.statistics.RtcStats;
import com.netease.nrtc.sdk.common.statistics.SessionStats;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 实时通话会话
 */
final class RtsSession {

    /**
     * Tag passed to every LogUtil2 call in this class.
     */
    private final String logTag = "Session";

    // 呼叫重复时间
    private final int keepCallingIntervalMs = 5 * 1000;

    // 被叫超时
    private final int incomingTimeoutMs = 40 * 1000;

    // 主叫超时
    private final int outgoingTimeoutMs = 40 * 1000;

    /**
     * Identifier under which this session is registered with the SessionRemovalListener; it is
     * passed to every observer callback and stamped onto SessionInfo and incoming events so
     * listeners can tell sessions apart.
     */
    private String localSessionId;

    /**
     * Called at the start of every closeSession run with localSessionId, before the timers and
     * channels are torn down.
     */
    private SessionRemovalListener sessionManager;
    // 账号到uid的映射
    private Map<String, Long> accountIdMap = new ConcurrentHashMap<>();

    /**
     * Data-channel uids that joined before their account was known. onUserJoin adds them,
     * queryUsersTask asks the server about them while the list is non-empty, and a
     * NOTIFY_ACCOUNT_ID_MAPPING event reports and removes the uids it maps; Vector synchronizes
     * each single add, remove and contains call.
     */
    private List<Long> pendingUserIds = new Vector();

    /**
     * True only after handleIncomingSession; close combines it with pullUp to choose reject over
     * hang-up. start and join reset it, and closeSession resets it when sessionInfo was set.
     */
    private boolean isIncoming = false;
    // 多人音视频
    private boolean isMultiUser = false;

    // TRUE：DATA通道就绪
    private boolean channelReady = false;

    /**
     * Bound to the main looper, so every timeout, keep-calling and query task runs on the main
     * thread; closeSession removes all four tasks from it.
     */
    Handler handler;
    // 会话信息，CALL过程中会赋值
    SessionInfo sessionInfo;

    /**
     * Engine callbacks iterate this list itself, whereas notifyObservers iterates a copy of each
     * Observer list below.
     */
    private List<RTSChannelStateObserver> channelStateObservers = new ArrayList<>(1);
    /**
     * Observer lists for server events and channel data; notifyObservers iterates a snapshot of
     * each, so an observer may unregister itself while it is being notified.
     */
    private List<Observer<RTSCalleeAckEvent>> calleeAckObservers = new ArrayList<>();
    private List<Observer<RTSOnlineAckEvent>> onlineAckObservers = new ArrayList<>();
    /**
     * Notified on PEER_HANG_UP after closeSession has already run.
     */
    private List<Observer<RTSCommonEvent>> hangUpObservers = new ArrayList<>();
    private List<Observer<RTSControlEvent>> controlObservers = new ArrayList<>();
    /**
     * Receives OUTGOING_TIMEOUT from outgoingTimeoutTask and INCOMING_TIMEOUT from
     * incomingTimeoutTask.
     */
    private List<Observer<RTSTimeOutEvent>> timeoutObservers = new ArrayList<>();
    /**
     * Gets data-channel payloads only when the sender uid maps to a non-empty account in
     * accountIdMap.
     */
    private List<Observer<RTSTunData>> tunDataObservers = new ArrayList<>();

    // 音视频通道相关
    private RtcConfig rtcConfig = new RtcConfig();
    /**
     * Audio engine, created in startAllChannels only when the session lists an AUDIO tunnel and
     * set back to null by closeRtc; isRunning reports whether it exists.
     */
    private IRtcEngine rtcEngine;

    /**
     * Set true by onCallEstablished. Until then, setMute and setSpeaker only store the request in
     * muteState and speakerphoneState.
     */
    private boolean callEstablished = false; // 音视频通道是否建立

    /**
     * Pending speakerphone request: -1 none, 0 off, 1 on. setSpeaker writes it before the call is
     * established, onCallEstablished applies it and resets it to -1, and closeSession also resets
     * it.
     */
    private byte speakerphoneState = -1; // 参数同步
    /**
     * Pending mute request with the same -1/0/1 encoding, applied through muteLocalAudioStream in
     * onCallEstablished.
     */
    private byte muteState = -1;         // 参数同步

    /**
     * Non-null only while a create or join request awaits its reply. close and leave abort
     * it instead of sending a hang-up, and every reply path sets it back to null.
     */
    private AbortableFuture<SessionInfo> pendingRequest; // 建立连接请求

    // 数据通道相关
    private RtsEngine rtsEngine;
    /**
     * Connection parameters that startRts builds from the DATA tunnel; a new object is created on
     * each successful tunnel lookup.
     */
    private EngineParams engineParams;

    /**
     * Recording flags, set by start and accept, and by join only when recordDataTun is true.
     * startRts reads isRecordDataTun and startRtc reads isRecordAudioTun; when this is null,
     * neither recording setting is touched.
     */
    private RTSOptions options;

    /**
     * ****************************************构造方法**************************************
     */

    private RtsSession(Context context, String localSessionId,
                       SessionRemovalListener sessionManager) {
        // getMainLooper ties the handler to the main thread whichever thread calls create.
        this.handler = new Handler(context.getMainLooper());
        this.localSessionId = localSessionId;
        this.sessionManager = sessionManager;
    }

    /**
     * ****************************************静态方法**************************************
     */

    static RtsSession create(String localSessionId,
                             SessionRemovalListener sessionManager) {
        // Uses the application context from NimCore, so callers supply only the id and the removal
        // listener.
        return new RtsSession(NimCore.getContext(), localSessionId, sessionManager);
    }

    /**
     * ****************************************公共方法**************************************
     */

    private static <T> void updateObservers(List<Observer<T>> observerList,
                                            Observer<T> observer, boolean register) {
        // A null list or null observer is ignored. Adding the same observer twice makes it fire
        // twice per event, and ArrayList.remove drops only its first occurrence.
        if (observerList != null && observer != null) {
            if (register) {
                observerList.add(observer);
            } else {
                observerList.remove(observer);
            }
        }
    }

    private void putAccountIds(Map<String, Long> accountIds) {
        // Merges rather than replaces: an account already present gets its uid overwritten, and
        // all other entries are kept.
        accountIdMap.putAll(accountIds);
    }

    /**
     * Guard for calls that need sessionInfo. When it is null, the callback gets onFailed(-1) and
     * the error is logged; a null callback means the error is only logged.
     */
    private <T> boolean checkSessionReady(RTSCallback<T> callback, String error) {
        boolean exist = sessionInfo != null;
        if (!exist) {
            notifyFailed(callback, -1);
            LogUtil2.error(logTag, error);
        }
        return exist;
    }

    private void setSessionInfo(SessionInfo sessionContext) {
        this.sessionInfo = sessionContext;
        // Also merges the session's uid map into accountIdMap, so data-channel and audio uids can
        // be resolved back to accounts.
        putAccountIds(this.sessionInfo.getUidMap());
    }

    /**
     * Null-tolerant callback helpers; timers and event handlers go through them with null
     * callbacks.
     */
    private static <T> void notifyFailed(RTSCallback<T> callback, int code) {
        if (callback != null) {
            callback.onFailed(code);
        }
    }

    private static <T> void notifySuccess(RTSCallback<T> callback, T result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    private static <T> void notifyException(RTSCallback<T> callback, Throwable exception) {
        if (callback != null) {
            callback.onException(exception);
        }
    }

    private static <T> void notifyObservers(List<Observer<T>> observers,
                                            T t) {

        if (observers != null && !observers.isEmpty()) {
            // Copies the list before iterating, so an observer that registers or unregisters
            // during onEvent does not disturb this loop; the change takes effect from the next
            // event.
            List<Observer<T>> observerList = new ArrayList<>(observers.size());
            observerList.addAll(observers);
            for (Observer<T> observer : observerList) {
                observer.onEvent(t);
            }
        }
    }

    /**
     * ****************************************音视频通道**************************************
     */
    private boolean startAllChannels() {

        // Result is true only when every requested channel started. An AUDIO failure sets
        // rtcResult to false, and a DATA start result is combined with it; for example, audio
        // succeeds and data fails gives false. Any exception leaves false.
        boolean result = false;

        try {
            boolean rtcResult = true;
            if (sessionInfo.getTunnelTypes().contains(RTSTunnelType.AUDIO)) {
                // Releases any previous audio engine before creating a new one; otherwise the old
                // reference would be overwritten while still in its channel.
                closeRtc();
                // rtcEventHandler receives this engine's callbacks. The log directory from
                // StorageManager is handed to the engine for its own logs.
                rtcEngine = IRtcEngine.create(NimCore.getContext(), NimCore.getAppKey(), rtcEventHandler,
                                              StorageManager.getInstance().getPath(StorageType.TYPE_LOG));
                if (startRtc()) {
                    LogUtil2.info(logTag, "start rtc success");
                } else {
                    LogUtil2.info(logTag, "start rtc failed");
                    rtcResult = false;
                }
            }

            if (hasDataTunnel()) {
                if (startRts()) {
                    LogUtil2.info(logTag, "start rtc success");
                    result = rtcResult;
                } else {
                    LogUtil2.info(logTag, "start rts failed");
                }
            } else {
                // With no data tunnel, the audio outcome alone decides, and it stays true when
                // there is no audio tunnel either.
                result = rtcResult;
            }

        } catch (Exception e) {
            // Exceptions are only logged; result stays false, and any engine already created is
            // released later by closeAllChannels inside closeSession.
            LogUtil2.info(logTag, "start all channel exception:" + e.getMessage());
        }
        LogUtil2.info(logTag, "start all channel" + result);
        return result;
    }

    private void closeAllChannels() {
        // Both closers check for null, so running this again after the engines are gone only logs.
        closeRtc();
        closeRts();
        LogUtil2.info(logTag, "closeAllChannel completed");
    }

    private void closeSession() {
        // Teardown order: unregister from the manager, cancel the four handler tasks, stop
        // listening for server and login-status events, release both engines, then reset per-call
        // state. It runs on every terminal path (reject, hang-up, timeout, kick-out, failed
        // request) and may run more than once.
        sessionManager.onSessionRemoved(localSessionId);
        handler.removeCallbacks(queryUsersTask);
        handler.removeCallbacks(incomingTimeoutTask);
        handler.removeCallbacks(outgoingTimeoutTask);
        handler.removeCallbacks(keepCallingTask);
        // Undoes the registrations made by start, join or handleIncomingSession once sessionInfo
        // was set.
        NIMClient.getService(RTSObserver.class).observeEvent(rtsEventObserver, false);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, false);
        closeAllChannels();
        // Guarding on sessionInfo limits the state reset to the first run; a later call, for
        // example from a late timeout, finds sessionInfo already null.
        if (this.sessionInfo != null) {
            accountIdMap.clear();
            sessionInfo = null;
            this.isIncoming = false;
            this.callEstablished = false;
            this.muteState = -1;
            this.speakerphoneState = -1;
        }
        LogUtil2.info(logTag, "close session");
    }

    /**
     * ****************************************数据通道**************************************
     */
    private boolean hasDataTunnel() {
        // Dereferences sessionInfo without a check, so callers must run only while a session
        // exists.
        return sessionInfo.getTunnelTypes().contains(RTSTunnelType.DATA);
    }

    private boolean startRts() {
        // Returns true only when sessionInfo and its DATA tunnel exist and rtsEngine.start accepts
        // the parameters. A new RtsEngineImpl wired to rtsListener is created first in every case,
        // even when the lookup then fails.
        boolean result = false;
        LogUtil2.info(logTag, "startRTS");
        // 初始化RTS引擎
        rtsEngine = new RtsEngineImpl(NimCore.getContext(), rtsListener,
                                      StorageManager.getInstance().getPath(StorageType.TYPE_LOG));
        if (sessionInfo != null) {
            TunnelInfo tunnelInfo = sessionInfo.getTunnel(RTSTunnelType.DATA);
            if (tunnelInfo != null) {
                engineParams = new EngineParams();
                // userId and token are decimal strings: a channel id of 12345 gives the token as
                // the bytes of "12345" in the platform default charset, the same token startRtc
                // uses for audio.
                engineParams.userId = Long.toString(sessionInfo.getUserId());
                engineParams.proxy = tunnelInfo.getProxy();
                engineParams.appKey = tunnelInfo.getAppKey();
                engineParams.channelId = sessionInfo.getChannelId();
                engineParams.token = Long.toString(sessionInfo.getChannelId()).getBytes();
                engineParams.encryptType = 0;

                // Without options, engineParams.recordData keeps the value EngineParams starts
                // with.
                if (options != null) {
                    engineParams.recordData = options.isRecordDataTun();
                }

                // Measures how long start blocks; the duration is used only in the log line.
                long startTime = System.currentTimeMillis();
                result = rtsEngine.start(engineParams);
                startTime = System.currentTimeMillis() - startTime;
                LogUtil2.info(logTag, "startRtsEngine " + result + ", using time =" + startTime);
            } else {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    private void closeRts() {
        if (rtsEngine != null) {
            // Disconnects before release, then drops the reference so that sendData, reconnect and
            // closeRts itself see no engine.
            rtsEngine.disconnect();
            rtsEngine.release();
            rtsEngine = null;
            LogUtil2.info(logTag, "closeRTS completed");
        }
    }

    private boolean startRtc() {
        // Expects rtcEngine to have been created by startAllChannels. Builds an RtcConfig from
        // settings loaded for this session id, overrides channel, user and tunnel addresses, and
        // joins.
        boolean result = false;
        if (sessionInfo != null) {
            TunnelInfo tunnelInfo = sessionInfo.getTunnel(RTSTunnelType.AUDIO);
            if (tunnelInfo != null) {
                RtcConfigBuilder builder = new RtcConfigBuilder();
                // load keys the stored configuration by session id; the RtcConfig from build is
                // then overridden field by field below.
                builder.load(sessionInfo.getSessionId());
                rtcConfig = builder.build();
                // Same channel-id token derivation as the data channel, so both channels
                // authenticate with identical bytes.
                rtcConfig.encryptToken = Long.toString(sessionInfo.getChannelId()).getBytes();
                rtcConfig.channel = sessionInfo.getChannelId();
                rtcConfig.encrypt_type = 0;

                rtcConfig.userType = 2;
                rtcConfig.peerUserType = 2;
                rtcConfig.userId = sessionInfo.getUserId();
                rtcConfig.turn = tunnelInfo.getTurn();
                rtcConfig.proxy = tunnelInfo.getProxy();
                RtcParameters rtcParameters = new RtcParameters();
                // These three engine parameters are set to fixed values whatever options hold.
                rtcParameters.setBoolean("key_session_multi_mode", false);
                rtcParameters.setInteger("key_session_multi_mode_user_role", 0);
                rtcParameters.setBoolean("key_audio_call_proximity", false);
                if (options != null) {
                    // Server audio recording needs both the caller option and the builder's server
                    // switch; isRecordAudioTun true with the server switch off gives false.
                    rtcParameters.setBoolean("key_server_audio_record",
                                             options.isRecordAudioTun() && builder.isServerRecordEnabled());
                }
                try {
                    rtcEngine.setParameters(rtcParameters);
                    // Only a return of 0 from joinChannel counts as success. An
                    // IllegalArgumentException from setParameters or joinChannel is printed and
                    // leaves result false.
                    result = 0 == rtcEngine.joinChannel(rtcConfig, 0);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                LogUtil2.info(logTag, "startRtcEngine " + result);
            }
        }
        return result;
    }

    private void closeRtc() {
        if (rtcEngine != null) {
            // Leaves the channel before dispose. Nulling rtcEngine makes isRunning false, and
            // setMute, setSpeaker and isMuted then skip the engine.
            rtcEngine.leaveChannel();
            rtcEngine.dispose();
            rtcEngine = null;
            LogUtil2.info(logTag, "closeRTC completed");
        }
    }

    /**
     * ****************************************公共接口**************************************
     */
    void observeCalleeAckNotification(Observer<RTSCalleeAckEvent> observer, boolean register) {
        // The observe methods only edit their lists; they work before a session exists, and
        // closeSession does not clear the lists.
        LogUtil2.info(logTag, "register callee ack notification observer :" + register);
        updateObservers(calleeAckObservers, observer, register);
    }

    void observeOnlineAckNotification(Observer<RTSOnlineAckEvent> observer, boolean register) {
        LogUtil2.info(logTag, "register online ack notification observer :" + register);
        updateObservers(onlineAckObservers, observer, register);
    }

    void observeTimeoutNotification(Observer<RTSTimeOutEvent> observer, boolean register) {
        LogUtil2.info(logTag, "register timeout observer :" + register);
        updateObservers(timeoutObservers, observer, register);
    }

    void observeChannelState(RTSChannelStateObserver observer, boolean register) {
        // Null observers are ignored, as in updateObservers, and only non-null ones are logged.
        if (observer != null) {
            LogUtil2.info(logTag, "register rts channel observer :" + register);
            if (register) {
                channelStateObservers.add(observer);
            } else {
                channelStateObservers.remove(observer);
            }
        }
    }

    void observeControlNotification(Observer<RTSControlEvent> observer, boolean register) {
        LogUtil2.info(logTag, "register control observer :" + register);
        updateObservers(controlObservers, observer, register);
    }

    void setSpeaker(boolean on) {
        LogUtil2.info(logTag, "set speaker ->" + on);
        // Before onCallEstablished, the choice is stored as 1 or 0 and applied later. Afterwards
        // it goes straight to the engine, or is dropped if the engine has already been released.
        if (!callEstablished) {
            LogUtil2.info(logTag, "save speaker status");
            speakerphoneState = on ? (byte) 1 : (byte) 0;
        } else {
            if (rtcEngine != null) {
                rtcEngine.setSpeakerphoneOn(on);
            }
        }
    }

    public boolean isMuted() {
        // Reports false whenever there is no engine or no session, even if a mute request is still
        // waiting in muteState.
        return rtcEngine != null && sessionInfo != null && rtcEngine.localAudioStreamMuted();
    }

    public boolean isSpeakerOn() {
        // Reflects only the engine; a speaker request stored before the call was established is
        // not reported.
        return rtcEngine != null && rtcEngine.isSpeakerphoneOn();
    }

    void observeReceiveData(Observer<RTSTunData> observer, boolean register) {
        LogUtil2.info(logTag, "register receive data observer :" + register);
        updateObservers(tunDataObservers, observer, register);
    }

    void observeHangUpNotification(Observer<RTSCommonEvent> observer, boolean register) {
        LogUtil2.info(logTag, "register hangup notification observer :" + register);
        updateObservers(hangUpObservers, observer, register);
    }

    void reconnect() {
        // Only the data channel is reconnected, and nothing happens without a session, a DATA
        // tunnel and a live rtsEngine.
        if (sessionInfo != null) {
            LogUtil2.info(logTag, "reconnect...");
            if (hasDataTunnel()) {
                if (rtsEngine != null) {
                    rtsEngine.reconnect();
                    LogUtil2.info(logTag, "rtsEngine reconnect");
                }
            }
        }
    }

    void handleIncomingSession(SessionInfo sessionInfo) {
        // sessionInfo is set before the event observer is registered, because rtsEventObserver and
        // the timeout task read it.
        setSessionInfo(sessionInfo);
        isIncoming = true;
        NIMClient.getService(RTSObserver.class).observeEvent(rtsEventObserver, true);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, true);
        // The 40000 ms timeout closes the session unless accept, or the reject branch of close,
        // removes the task first.
        handler.postDelayed(incomingTimeoutTask, incomingTimeoutMs);
        LogUtil2.info(logTag, "received incoming session, session info = " + sessionInfo.toString());
    }

    SessionInfo getSessionData() {
        return sessionInfo;
    }

    void setMute(boolean mute) {
        // Same store-then-apply pattern as setSpeaker; once established, a missing engine or
        // session drops the request.
        if (!callEstablished) {
            muteState = mute ? (byte) 1 : (byte) 0;
        } else {
            if (rtcEngine != null && sessionInfo != null) {
                rtcEngine.muteLocalAudioStream(mute);
            }
        }
    }

    void sendControlCommand(String command, RTSCallback<Void> callback) {
        // Sends the command on the current channel id with a fixed byte 0; ActionCallback passes
        // the server's answer on to the caller.
        if (checkSessionReady(callback, "current session info is null when invoke send control command")) {
            NIMClient.getService(RTSService.class).sendControlCommand(sessionInfo.getChannelId(),
                                                                      (byte) 0, command).setCallback(
                    new ActionCallback(callback, "send control command"));
        }
    }

    void join(final RTSCallback<RTSData> callback, boolean recordDataTun) {
        LogUtil2.info(logTag, "joinSession called");
        // Marks the session multi-user, so accept and close refuse and leave is allowed. options
        // is replaced only when data recording is requested; recordDataTun false keeps any earlier
        // options.
        isIncoming = false;
        isMultiUser = true;
        if (recordDataTun) {
            options = new RTSOptions().setRecordDataTun(recordDataTun);
        }
        // The request is held in pendingRequest so that leave can abort it before the reply
        // arrives.
        this.pendingRequest = NIMClient.getService(RTSService.class).joinSession2(
                localSessionId);
        this.pendingRequest.setCallback(new RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                SessionInfo sessionInfo1 = (SessionInfo) o;
                pendingRequest = null;
                sessionInfo1.setLocalSessionId(localSessionId);
                // A joined session is forced to the data tunnel only, with no peer account, so
                // startRts is the only engine started on this path.
                sessionInfo1.setTunnelTypes(Collections.singletonList(RTSTunnelType.DATA));
                sessionInfo1.setAccount((String) null);
                setSessionInfo(sessionInfo1);
                // Server and login-status observers are registered only after sessionInfo exists,
                // since rtsEventObserver dereferences it.
                NIMClient.getService(RTSObserver.class).observeEvent(rtsEventObserver, true);
                NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, true);
                // If the data engine fails to start, the caller gets -1 but the session stays
                // registered until leave or a kick-out closes it.
                if (startRts()) {
                    notifySuccess(callback, sessionInfo1);
                    LogUtil2.info(logTag, "joinSession success");
                } else {
                    notifyFailed(callback, -1);
                    LogUtil2.info(logTag, "joinSession failed");
                }
            }

            @Override
            public void onFailed(int i) {
                // On failure, the finished request is cleared, the session is torn down, and the
                // server code is passed through unchanged.
                pendingRequest = null;
                closeSession();
                notifyFailed(callback, i);
                LogUtil2.info(logTag, "joinSession failed " + i);
            }

            @Override
            public void onException(Throwable throwable) {
                pendingRequest = null;
                closeSession();
                notifyException(callback, throwable);
            }
        });
    }

    public void accept(RTSOptions rtsOptions, final RTSCallback<Boolean> callback) {
        this.options = rtsOptions;
        // Options are stored and the incoming timeout is cancelled before the session check, so a
        // failed check still stops the timeout.
        handler.removeCallbacks(incomingTimeoutTask);
        if (checkSessionReady(callback, "current session info is null when invoke accept")) {
            // accept serves only point-to-point sessions; a joined multi-user session gets an
            // exception through the callback.
            if (isMultiUser) {
                notifyException(callback,
                                new RuntimeException("accept don't work in multi user session!"));
                return;
            }

            NIMClient.getService(RTSService.class).acceptSession1(sessionInfo).setCallback(new RequestCallback() {
                @Override
                public void onSuccess(Object o) {
                    // Checks sessionInfo again, because a timeout, peer hang-up or kick-out may
                    // have closed the session while the accept request was in flight.
                    if (checkSessionReady(callback,
                                          "current session info is null when accept request has response")) {
                        // The Boolean result is the channel outcome, so an accept the server
                        // approved with a failed engine start still reaches onSuccess(false).
                        boolean result = startAllChannels();
                        LogUtil2.info(logTag, "startAllChannel " + result);
                        notifySuccess(callback, result);
                        LogUtil2.info(logTag, "accept success");
                    }
                }

                @Override
                public void onFailed(int i) {
                    // A refused or failed accept ends the session before the caller is told.
                    closeSession();
                    notifyFailed(callback, i);
                    LogUtil2.info(logTag, "accept failed " + i);
                }

                @Override
                public void onException(Throwable throwable) {
                    closeSession();
                    notifyException(callback, throwable);
                }
            });
        }
    }

    public void start(final String account, final List<RTSTunnelType> tunnelTypes,
                             RTSOptions rtsOptions,
                             RTSNotifyOption notifyOption, final RTSCallback<RTSData> callback) {
        // Outgoing call. pendingRequest holds the create request so close can abort it, and the
        // reply is filled with the requested tunnels and peer account.
        this.isIncoming = false;
        this.options = rtsOptions;
        this.pendingRequest = NIMClient.getService(RTSService.class).createSession1(tunnelTypes, account,
                                                                                    notifyOption);
        this.pendingRequest.setCallback(new RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                SessionInfo context = (SessionInfo) result;
                pendingRequest = null;
                context.setLocalSessionId(localSessionId);
                context.setTunnelTypes(tunnelTypes);
                context.setAccount(account);
                setSessionInfo(context);
                // Keep-calling starts only when the reply lists user accounts, with the first
                // round after 5000 ms.
                if (sessionInfo.getUserAccounts() != null && sessionInfo.getUserAccounts().size() > 0) {
                    handler.postDelayed(keepCallingTask, keepCallingIntervalMs);
                }
                NIMClient.getService(RTSObserver.class).observeEvent(rtsEventObserver, true);
                NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, true);
                // The caller hears of success before the 40000 ms outgoing timeout is armed; any
                // CALLEE_ACK event cancels that timeout.
                notifySuccess(callback, context);
                handler.postDelayed(outgoingTimeoutTask, outgoingTimeoutMs);
                LogUtil2.info(logTag, "start success");
            }

            @Override
            public void onFailed(int errorCode) {
                pendingRequest = null;
                closeSession();
                notifyFailed(callback, errorCode);
                LogUtil2.info(logTag, "start failed " + errorCode);
            }

            @Override
            public void onException(Throwable exception) {
                pendingRequest = null;
                closeSession();
                notifyException(callback, exception);
            }
        });
    }

    boolean isRunning() {
        // Tracks only the audio engine, so a data-only session reports false even while its data
        // channel is connected.
        return rtcEngine != null;

    }

    void close(final RTSCallback<Void> callback) {
        // Point-to-point only. An incoming session with no channel up is rejected. An outgoing
        // call still waiting for create is aborted, with no callback and no closeSession here.
        // Otherwise a hang-up is sent for the channel id.
        if (checkSessionReady(callback, "current session info is null when invoke hang up")) {
            if (isMultiUser) {
                notifyException(callback,
                                new RuntimeException("hangUp don't work in multi user session!"));
                return;
            }

            // A session counts as connected once audio reported onCallEstablished or the data
            // channel became ready; for example, an incoming call whose data peer has joined is
            // hung up rather than rejected.
            boolean pullUp = callEstablished || channelReady;

            if (isIncoming && !pullUp) {
                handler.removeCallbacks(incomingTimeoutTask);
                NIMClient.getService(RTSService.class).rejectSession1(sessionInfo).setCallback(
                        new ActionCallback(callback, "reject"));
            } else {
                if (pendingRequest != null) {
                    LogUtil2.info(logTag,
                               "hang up before session has response, now abort session and hang up automatically");
                    pendingRequest.abort();
                    pendingRequest = null;
                    return;
                } else {
                    NIMClient.getService(RTSService.class).hangUpSession1(
                            sessionInfo.getChannelId()).setCallback(new ActionCallback(callback, "hang up"));
                }
            }
            // Local teardown does not wait for the server's answer; ActionCallback reports that
            // answer later.
            closeSession();
        }
    }

    boolean leave(RTSCallback<Void> callback) {
        // Multi-user counterpart of close. It returns true only when a multi-user session existed.
        // A pending join is aborted, then the session closes and success is reported at once, with
        // no server call made here.
        boolean success = false;
        LogUtil2.info(logTag, "leaveSession");
        if (checkSessionReady(callback, "current session info is null when invoke leaveSession")) {
            if (!isMultiUser) {
                notifyException(callback,
                                new RuntimeException("leaveSession only work in multi user session!"));
                return success;
            }
            if (pendingRequest != null) {
                LogUtil2.info(logTag,
                           "hang up before call has response, now abort call and hang up automatically");
                pendingRequest.abort();
                pendingRequest = null;
            }
            closeSession();
            notifySuccess(callback, (Void) null);
            success = true;
        }

        return success;
    }

    boolean sendData(RTSTunData tunData) {
        long userId = 0;
        boolean success = false;
        if (rtsEngine != null) {

            // A null account broadcasts to the channel with userId 0. A named account must be in
            // accountIdMap; for example, "bob" mapped to 42 sends to uid 42.
            boolean validReceiver = tunData.getAccount() == null; // 向频道发消息，不存在validReceiver判断
            if (tunData.getAccount() != null) {
                // 接收者需在频道账号映射中
                if (accountIdMap.containsKey(tunData.getAccount())) {
                    userId = accountIdMap.get(tunData.getAccount());
                    validReceiver = true;
                }
            }
            // Returns false when there is no data engine, no DATA tunnel or an unknown receiver;
            // short-circuiting means an unknown receiver never reaches the engine.
            success = validReceiver && hasDataTunnel() && rtsEngine.sendData(tunData.getData(),
                                                                              tunData.getLength(), userId);
        }
        return success;
    }

    // 通道数据监听>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
    private Observer<StatusCode> statusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode status) {
            // Being kicked out or replaced by another client ends the session locally, with no
            // server hang-up and no observer event; all other statuses are ignored.
            switch (status) {
            case KICKOUT:
            case KICK_BY_OTHER_CLIENT:
                LogUtil2.info(logTag, "received kick out");
                closeSession();
                break;
            default:
                break;
            }
        }
    };
    private Observer<TimedEvent> rtsEventObserver = new Observer<TimedEvent>() {
        @Override
        public void onEvent(TimedEvent timedEvent) {
            // The event's timestamp is compared with the current channel id, and events for any
            // other channel are dropped.
            long sessionId = timedEvent.getTimestamp();
            // Reads sessionInfo unguarded; the observer is registered only after sessionInfo is
            // set and removed in closeSession before sessionInfo is cleared.
            if (sessionInfo.getChannelId() != sessionId) {
                return;
            }
            RTSCommonEvent notification = timedEvent.getEvent();
            notification.setLocalSessionId(localSessionId);
            RTSEventType event = notification.getEvent();
            if (event == null) {
                return;
            }
            switch (event) {
            case CALLEE_ACK_AGREE:
            case CALLEE_ACK_REJECT:
                RTSCalleeAckEvent calleeAckEvent = (RTSCalleeAckEvent) notification;
                // Any callee answer, agree or reject, cancels the outgoing timeout.
                handler.removeCallbacks(outgoingTimeoutTask);
                boolean agree = calleeAckEvent.getEvent() == RTSEventType.CALLEE_ACK_AGREE;
                if (agree) {
                    // On agree, the caller starts its channels here, and the outcome reaches
                    // observers through setChannelIsReady.
                    boolean ready = startAllChannels();
                    calleeAckEvent.setChannelIsReady(ready);
                    LogUtil2.info(logTag, "startEngine " + calleeAckEvent.isTunReady());
                } else {
                    // A reject tears the session down before the observers are notified.
                    closeSession();
                }
                notifyObservers(calleeAckObservers, calleeAckEvent);
                LogUtil2.info(logTag, "received callee ack " + (agree ? "agree" : "reject"));
                break;
            case CALLEE_ONLINE_CLIENT_ACK_AGREE:
            case CALLEE_ONLINE_CLIENT_ACK_REJECT:
                RTSOnlineAckEvent onlineAckEvent = (RTSOnlineAckEvent) notification;
                // Both ONLINE_CLIENT acks, agree and reject, close this session before the
                // observers are told.
                closeSession();
                notifyObservers(onlineAckObservers, onlineAckEvent);
                String state = onlineAckEvent.getEvent() ==
                               RTSEventType.CALLEE_ONLINE_CLIENT_ACK_AGREE ? "agree" : "reject";
                LogUtil2.info(logTag, "received online client " + onlineAckEvent.getClientType() + " ack " +
                                   state);
                break;
            case PEER_HANG_UP:
                if (!checkSessionReady(null, "current session info is null when received a hang up notify")) {
                    return;
                }
                // Closes before notifying, so hang-up observers see a session already torn down.
                closeSession();
                notifyObservers(hangUpObservers, notification);
                LogUtil2.info(logTag, "received hang up notification");
                break;
            case CONTROL_NOTIFICATION:
                LogUtil2.info(logTag, "received control notification, commandInfo=" + ((RTSControlEvent) notification).getCommandInfo());
                // Only forwarded to observers; session state is not changed.
                notifyObservers(controlObservers, (RTSControlEvent) notification);
                break;
            case NOTIFY_ACCOUNT_ID_MAPPING:
                AccountIdMappingEvent accountIdMappingEvent = (AccountIdMappingEvent) notification;
                // 刷新人员映射
                if (accountIdMappingEvent.getAccountMapping() != null) {
                    // After merging, every pending uid that now has an account is replayed through
                    // rtsListener.onUserJoin, which finds the account and reports the join.
                    putAccountIds(accountIdMappingEvent.getAccountMapping());
                    // Each pending uid that now has an account is reported as joined and needs no
                    // more query.
                    for (Long uid : accountIdMappingEvent.getAccountMapping().values()) {
                        if (pendingUserIds.contains(uid)) {
                            rtsListener.onUserJoin(uid);
                        }
                    }
                    // removeAll also drops uids that were never pending, which does not affect the
                    // list.
                    pendingUserIds.removeAll(accountIdMappingEvent.getAccountMapping().values());
                }
            // The mapping case falls through to here, which only breaks.
            default:
                break;
            }
        }
    };

    private Runnable outgoingTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // After 40000 ms with no callee answer, close(null) either aborts a still-pending
            // create or hangs up; timeout observers then get OUTGOING_TIMEOUT.
            close(null);
            notifyObservers(timeoutObservers, RTSTimeOutEvent.OUTGOING_TIMEOUT);
            LogUtil2.info(logTag, "outgoing timeout");
        }
    };

    Runnable keepCallingTask = new Runnable() {
        @Override
        public void run() {
            // Removes any queued copy first so that only one round is scheduled, and stops once
            // there is no session or no account left to call.
            handler.removeCallbacks(keepCallingTask);
            if (sessionInfo == null || sessionInfo.getUserAccounts() == null ||
                sessionInfo.getUserAccounts().isEmpty()) {
                // 停止定时发送
                return;
            }
            // 发送呼叫通知
            NIMClient.getService(RTSService.class).sendKeepCallingNotifyToIOS(sessionInfo).setCallback(
                    new RequestCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            // The reply lists the accounts still to be called. A non-empty list
                            // replaces userAccounts and schedules the next round 5000 ms later; an
                            // empty list ends the cycle, as does a failed or exceptional reply,
                            // since nothing is rescheduled then.
                            AccountListHolder holder = (AccountListHolder) result;
                            if (checkSessionReady(null,
                                                  "current chat info is null when send keep calling notify has response")) {
                                if (holder.hasAccounts()) {
                                    sessionInfo.setUserAccounts(holder.getAccounts());
                                    handler.postDelayed(keepCallingTask, keepCallingIntervalMs);
                                } else {
                                    handler.removeCallbacks(keepCallingTask);
                                }
                            }
                        }

                        @Override
                        public void onFailed(int code) {

                        }

                        @Override
                        public void onException(Throwable exception) {

                        }
                    });
        }
    };

    private Runnable incomingTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // Ends an unanswered incoming session locally, with nothing sent to the server, then
            // notifies INCOMING_TIMEOUT.
            closeSession();
            notifyObservers(timeoutObservers, RTSTimeOutEvent.INCOMING_TIMEOUT);
            LogUtil2.info(logTag, "incoming timeout");
        }
    };

    // RTS事件监听>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
    private RtsEngineListener rtsListener = new RtsEngineListener() {
        @Override
        public void onConnected() {
            // Connection success is only logged; observers hear about it through onAuthResult.
            LogUtil2.info(logTag, "rts onConnected success");
        }

        @Override
        public void onConnectError(int code) {
            // Errors reach channel observers with channel id 0 when the session is already gone.
            LogUtil2.error(logTag, "rts onConnectError, code=" + code);
            for (RTSChannelStateObserver observer : channelStateObservers) {
                observer.onConnectResult(localSessionId, RTSTunnelType.DATA,
                                         sessionInfo == null ? 0 : sessionInfo.getChannelId(), code, null);
            }
        }

        @Override
        public void onDisconnectServer() {
            LogUtil2.error(logTag, "rts onDisconnectServer");
            for (RTSChannelStateObserver observer : channelStateObservers) {
                observer.onDisconnectServer(localSessionId, RTSTunnelType.DATA);
            }
        }

        @Override
        public void onReceiveData(byte[] data, int len, long uid) {
            String account = null;
            // Reverse lookup by value. entry.getValue() == uid unboxes the Long, so values compare
            // numerically: entry ("bob", 42) matches uid 42.
            for (Map.Entry<String, Long> entry : accountIdMap.entrySet()) {
                // 找到user对应的account
                if (entry.getValue() == uid) {
                    account = entry.getKey();
                    break;
                }
            }
            // Payloads are dropped when no observer is registered or when the uid has no account
            // yet.
            if (tunDataObservers.size() > 0) {
                if (!TextUtils.isEmpty(account)) {
                    RTSTunData tunData = new RTSTunData(localSessionId, account, data, len);
                    notifyObservers(tunDataObservers, tunData);
                } else {
                    // 无效数据
                    // 忽略
                }
            } else {
                // 不需要监听
                // 忽略
            }
        }

        @Override
        public void onAuthResult(int code, String error) {
            // Every observer gets the auth code and, if present, the error text; in multi-user
            // mode, code 200 also marks channelReady and reports onChannelEstablished.
            LogUtil2.info(logTag, "rts onAuthResult, code=" + code);
            for (RTSChannelStateObserver observer : channelStateObservers) {
                observer.onConnectResult(localSessionId, RTSTunnelType.DATA,
                                         sessionInfo == null ? 0 : sessionInfo.getChannelId(), code, error);
                if (isMultiUser) {
                    if (!channelReady && (code == 200)) {
                        // 多人音视频Data通道建立成功后回调onChannelEstablished
                        channelReady = true;
                        observer.onChannelEstablished(localSessionId, RTSTunnelType.DATA);
                    }
                }
            }
            // Any code other than 200 releases the data engine, after which sendData and reconnect
            // do nothing.
            if (code != 200) {
                // 连接没建立成功，释放掉
                closeRts();
            }
        }

        @Override
        public void onUserLeave(long uid, int event) {
            // Observers hear about the leave only when the uid maps to an account. In
            // point-to-point sessions, a peer leaving releases both engines, but sessionInfo and
            // the handler tasks remain until closeSession.
            LogUtil2.info(logTag, "rts onUserLeave, account=" + uid + ", event=" + event);
            String account = null;
            for (Map.Entry<String, Long> entry : accountIdMap.entrySet()) {
                if (entry.getValue() == uid) {
                    account = entry.getKey();
                    break;
                }
            }
            if (!TextUtils.isEmpty(account)) {
                for (RTSChannelStateObserver observer : channelStateObservers) {
                    observer.onUserLeave(localSessionId, RTSTunnelType.DATA, account, event);
                }
            }
            if (!isMultiUser) {
                // 点对点音视频
                closeAllChannels();
            }
        }

        @Override
        public void onUserJoin(long uid) {
            // An unknown uid is queued and a query is scheduled 500 ms later, and each new unknown
            // uid restarts that delay. A known uid is reported to observers, preceded in
            // point-to-point mode by the first onChannelEstablished for the data channel.
            LogUtil2.info(logTag, "rts onUserJoin, id=" + uid);
            String account = null;
            for (Map.Entry<String, Long> entry : accountIdMap.entrySet()) {
                if (entry.getValue() == uid) {
                    account = entry.getKey();
                    break;
                }
            }
            // 可能信息不全，需要查询
            if (TextUtils.isEmpty(account)) {
                pendingUserIds.add(uid);
                handler.removeCallbacks(queryUsersTask);
                handler.postDelayed(queryUsersTask, 500);
            } else {
                // 通知用户on_line
                for (RTSChannelStateObserver observer : channelStateObservers) {

                    if (!isMultiUser && !channelReady) {
                        channelReady = true;
                        observer.onChannelEstablished(localSessionId, RTSTunnelType.DATA);
                    }
                    observer.onUserJoin(localSessionId, RTSTunnelType.DATA, account);
                }
            }
        }

    };

    // Rtc事件监听>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
    private IRtcEventHandler rtcEventHandler = new IRtcEventHandler() {

        @Override
        public void onJoinedChannel(int code, String sessionId, String audioSessionId, int connectionType) {
            // Observers get the code with the engine's session id string as the last argument,
            // where onAuthResult passes its error text; any code other than RES_SUCCESS releases
            // the audio engine.
            LogUtil2.info(logTag, "rtc onConnectedServer, code=" + code);
            for (RTSChannelStateObserver observer : channelStateObservers) {
                observer.onConnectResult(localSessionId, RTSTunnelType.AUDIO,
                                         sessionInfo == null ? 0 : sessionInfo.getChannelId(), code, sessionId);
            }
            if (code != ResponseCode.RES_SUCCESS) {
                closeRtc();
            }
        }

        @Override
        public void onLeaveChannel(SessionStats sessionStats) {
            // Leaving the channel and losing the server are both reported as an AUDIO disconnect.
            LogUtil2.error(logTag, "rtc onDisconnectServer");
            for (RTSChannelStateObserver observer : channelStateObservers) {
                observer.onDisconnectServer(localSessionId, RTSTunnelType.AUDIO);
            }
        }

        @Override
        public void onDisconnectServer(int code) {
            LogUtil2.error(logTag, "rtc onDisconnectServer");
            for (RTSChannelStateObserver observer : channelStateObservers) {
                observer.onDisconnectServer(localSessionId, RTSTunnelType.AUDIO);
            }
        }

        @Override
        public void onProtocolIncompatible(int status) {
            LogUtil2.error(logTag, "rtc onProtocolIncompatible " + status);
            // Status 0 is reported to observers as error 50 and any other status as 51.
            if (status == 0) {
                for (RTSChannelStateObserver observer : channelStateObservers) {
                    observer.onError(localSessionId, RTSTunnelType.AUDIO, 50);
                }
            } else {
                for (RTSChannelStateObserver observer : channelStateObservers) {
                    observer.onError(localSessionId, RTSTunnelType.AUDIO, 51);
                }
            }
        }

        // Engine callbacks this session has no use for are left empty.
        @Override
        public void onLiveEvent(int liveCode) {

        }

        @Override
        public void onAudioDeviceChanged(int prevDevice, Set availableDevices) {

        }

        @Override
        public void onUserJoined(long uid) {
            LogUtil2.info(logTag, "rtc onUserJoin, id=" + uid);
            String account = null;
            for (Map.Entry<String, Long> entry : accountIdMap.entrySet()) {
                if (entry.getValue() == uid) {
                    account = entry.getKey();
                    break;
                }
            }
            // Unlike the data channel, audio joins are reported for every uid, and
            // onChannelEstablished is sent on each join rather than only the first.
            for (RTSChannelStateObserver observer : channelStateObservers) {
                // The account may be null if the uid is unmapped.
                observer.onChannelEstablished(localSessionId, RTSTunnelType.AUDIO);
                observer.onUserJoin(localSessionId, RTSTunnelType.AUDIO, account);
            }
        }

        @Override
        public void onUserLeave(long uid, RtcStats stats, int reason) {
            LogUtil2.info(logTag, "rtc onUserLeave, account=" + uid + ", event=" + reason);
            String account = null;
            for (Map.Entry<String, Long> entry : accountIdMap.entrySet()) {
                if (entry.getValue() == uid) {
                    account = entry.getKey();
                    break;
                }
            }
            // Audio leaves are reported even when the account is null; point-to-point sessions
            // then release both engines.
            for (RTSChannelStateObserver observer : channelStateObservers) {
                observer.onUserLeave(localSessionId, RTSTunnelType.AUDIO, account, reason);
            }
            if (!isMultiUser) {
                // 点对点音视频
                closeAllChannels();
            }
        }

        @Override
        public void onUserMuteAudio(long uid, boolean muted) {

        }

        @Override
        public void onUserEnableVideo(long uid, boolean enabled) {

        }

        @Override
        public void onUserMuteVideo(long uid, boolean muted) {

        }

        @Override
        public void onConnectionTypeChanged(int newConnectionType) {

        }

        @Override
        public void onCallEstablished() {
            // Applies the mute and speaker requests stored during setup and resets them to -1,
            // then sets callEstablished so later setMute and setSpeaker calls go straight to the
            // engine. For example, setMute(true) earlier left muteState 1, which becomes
            // muteLocalAudioStream(true).
            LogUtil2.info(logTag, "rtc onCallEstablished");
            for (RTSChannelStateObserver observer : channelStateObservers) {
                observer.onChannelEstablished(localSessionId, RTSTunnelType.AUDIO);
            }
            if (muteState != -1) {
                rtcEngine.muteLocalAudioStream(muteState == 1);
                muteState = -1;
            }
            if (speakerphoneState != -1) {
                rtcEngine.setSpeakerphoneOn(speakerphoneState == 1);
                speakerphoneState = -1;
            }
            callEstablished = true;
        }

        @Override
        public void onAudioRecordingCompletion(String filePath) {

        }

        @Override
        public void onVideoFrameResolutionChanged(long uid, int width, int height, int rotate) {

        }

        @Override
        public boolean onVideoFrameFilter(VideoFrame videoFrame, boolean preview) {
            return true;
        }

        @Override
        public boolean onAudioFrameFilter(AudioFrame audioFrame) {
            return true;
        }

        @Override
        public void onVideoFpsReported(long uid, int fps) {

        }

        @Override
        public void onNetworkQuality(long uid, int quality, NetStats stats) {
            // Quality reports are forwarded for the audio tunnel only, tagged with the reported
            // quality value.
            LogUtil2.info(logTag, "rtc onNetworkStatusChange " + quality);
            for (RTSChannelStateObserver observer : channelStateObservers) {
                observer.onNetworkStatusChange(localSessionId, RTSTunnelType.AUDIO, quality);
            }
        }

        @Override
        public void onSessionStats(SessionStats sessionStats) {

        }

        @Override
        public void onDeviceEvent(int code, String desc) {
            LogUtil2.info(logTag, "rtc onDeviceEvent－>" + code);
            // Device event codes 3002 and 3003 reach observers as audio error 1; all other codes
            // are only logged.
            switch (code) {
            case 3002:
            case 3003:
                for (RTSChannelStateObserver observer : channelStateObservers) {
                    observer.onError(localSessionId, RTSTunnelType.AUDIO, 1);
                }
                break;
            default:
                break;
            }
        }

        @Override
        public void onVideoCapturerStarted(boolean result) {

        }

        @Override
        public void onVideoCapturerStopped() {

        }

        @Override
        public void onLowStorageSpaceWarning(long availableSpace) {

        }

        @Override
        public void onFirstVideoFrameAvailable(long uid) {

        }

        @Override
        public void onFirstVideoFrameRendered(long uid) {

        }

        @Override
        public void onTakeSnapshotResult(long uid, boolean success, String filePath)
        {

        }

        @Override
        public void onReportSpeaker(int volume, long[] uidArray, int[] level, int totalLevel) {

        }

        @Override
        public void onAVRecordingCompletion(long uid, String filePath) {

        }

        @Override
        public void onAudioMixingEvent(int event) {

        }
    };

    // 频道人员信息查询
    private Runnable queryUsersTask = new Runnable() {
        @Override
        public void run() {
            // 已经没有查询列表
            if (pendingUserIds.size() == 0 || sessionInfo == null) {
                return;
            }

            NIMClient.getService(RTSService.class).queryUserAccounts(sessionInfo.getLocalSessionId(),
                                                                     pendingUserIds);
            // Reposts itself every 1000 ms until the mapping event empties pendingUserIds or the
            // session closes.
            handler.postDelayed(this, 1000);
        }
    };

    /******************************************内部类********************************************/


    private final class ActionCallback implements RequestCallback {

        /**
         * Adapts a server reply to an RTSCallback<Void> and logs it with the operation name when
         * one is given; control commands, reject and hang-up use it.
         */
        private RTSCallback<Void> callback;
        private String operation;

        ActionCallback(RTSCallback<Void> callback, String operation) {
            this.callback = callback;
            this.operation = operation;
        }

        @Override
        public void onSuccess(Object result) {
            // Success always carries null, matching the Void result type.
            notifySuccess(callback, null);
            if (!TextUtils.isEmpty(operation)) {
                LogUtil2.info(logTag, operation + " success");
            }
        }

        @Override
        public void onFailed(int code) {
            notifyFailed(callback, code);
            if (!TextUtils.isEmpty(operation)) {
                LogUtil2.error(logTag, operation + " failed, code=" + code);
            }
        }

        @Override
        public void onException(Throwable exception) {
            notifyException(callback, exception);
            if (!TextUtils.isEmpty(operation)) {
                LogUtil2.info(logTag, operation + " throws exception, e=" + exception.getMessage());
            }
        }

    }
}
