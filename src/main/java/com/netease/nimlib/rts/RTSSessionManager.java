/*
 * Keeps every real-time session in a map keyed by a random UUID local id, and routes each public
 * RTS call to the matching RtsSession. An unknown id makes a call return false or null, or do
 * nothing. Sessions enter the map through start for outgoing calls or handleIncomingSession for
 * incoming ones, and leave through onSessionRemoved; the manager passes itself to each session as
 * its SessionRemovalListener. A ConnectivityMonitor is started when the first session is added and
 * shut down when the last is removed, and in between it tells every session to reconnect when the
 * network returns. A call that would open an audio tunnel is refused while any session reports it
 * is running, and one shared instance is exposed through InstanceHolder.
 */
package com.netease.nimlib.rts;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.log.LogUtil2;
import com.netease.nimlib.rts.util.ApiLevelChecker;
import com.netease.nimlib.rts.util.ConnectivityMonitor;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.RTSCallback;
import com.netease.nimlib.sdk.rts.RTSChannelStateObserver;
import com.netease.nimlib.sdk.rts.RTSManager;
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

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 管理实时会话
 */
public final class RTSSessionManager extends RTSManager implements SessionRemovalListener {

    private final String TAG = "RTSManager";
    /**
     * Keyed by the local session id generated here, not by the server session id passed to start.
     * Being a ConcurrentHashMap, it can be iterated while sessions are added or removed without a
     * ConcurrentModificationException.
     */
    private Map<String, RtsSession> sessions = new ConcurrentHashMap<>();
    /**
     * Listeners for incoming sessions, changed by observeIncomingSession and only ever iterated
     * through a copy in notifyObservers.
     */
    private List<Observer<RTSData>> incomingObservers = new ArrayList<>();
    private ConnectivityMonitor monitor;

    /**
     * Channel ids of incoming sessions already handled, so a repeated notification for the same
     * channel is dropped; entries are added in handleIncomingSession.
     */
    private Set<Long> channelIds = new HashSet<>();

    private RTSSessionManager() {
        // The monitor is created once with the app context and stays idle until newSession starts
        // it.
        monitor = new ConnectivityMonitor(NimCore.getContext(), new ConnectivityMonitor.ConnectivityListener() {
            @Override
            public void onNetworkDisconnect() {
                LogUtil2.info(TAG, "onNetworkDisconnect");
            }

            @Override
            public void onNetworkReconnect() {
                LogUtil2.info(TAG, "开始重连...");
                // Each live session is asked to reconnect, and the concurrent map lets this loop
                // run even if a session is removed meanwhile.
                for (RtsSession session : sessions.values()) {
                    session.reconnect();
                }
            }
        });
    }

    /**
     * Dispatches on a snapshot, so an observer that registers or unregisters inside onEvent cannot
     * break the loop with a ConcurrentModificationException; a null or empty list dispatches
     * nothing.
     */
    private static <T> void notifyObservers(List<Observer<T>> observers, T data) {
        if (observers != null && !observers.isEmpty()) {
            List<Observer<T>> copy = new ArrayList<>(observers.size());
            copy.addAll(observers);
            for (Observer<T> observer : copy) {
                observer.onEvent(data);
            }
        }
    }

    /**
     * 是否有正在执行的会话
     */
    private boolean hasActiveSession() {
        // Returns on the first session whose isRunning is true, so one running session is enough
        // to block a new audio call; with no sessions the answer is false.
        for (Map.Entry<String, RtsSession> entry : sessions.entrySet()) {
            if (entry.getValue().isRunning()) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasAudioTunnel(List<RTSTunnelType> tunnelTypes) {
        return tunnelTypes.contains(RTSTunnelType.AUDIO);
    }

    private RtsSession newSession(String localSessionId) {
        LogUtil2.info(TAG, "create session:" + localSessionId);
        RtsSession session = RtsSession.create(localSessionId, this);
        sessions.put(localSessionId, session);
        // The monitor starts only when this put makes the size exactly 1, which is the step from
        // no sessions to one.
        if (sessions.size() == 1) {
            LogUtil2.info(TAG, "startup connectivity monitor!");
            monitor.startup();
        }
        return session;
    }

    /**
     * Entry point for a pushed incoming session. Null info or an already seen channel id is logged
     * and ignored; otherwise a local id is generated, a session is created and fed the info, and
     * the info is sent to every incoming observer.
     */
    public void handleIncomingSession(SessionInfo sessionData) {
        if (sessionData == null) {
            LogUtil2.info(TAG, "session info is null");
            return;
        }

        if(channelIds.contains(sessionData.getChannelId())) {
            LogUtil2.info(TAG, "session "+sessionData.getChannelId() + " is already exist");
            return;
        }

        channelIds.add(sessionData.getChannelId());
        String localSessionId = UUID.randomUUID().toString();
        RtsSession session = newSession(localSessionId);
        session.handleIncomingSession(sessionData);
        // Observers get this local id and must pass it back as sessionId to accept, close and the
        // observe methods, because sessions are keyed by it.
        sessionData.setLocalSessionId(localSessionId);
        notifyObservers(incomingObservers, sessionData);
    }

    @Override
    public void onSessionRemoved(String localSessionId) {
        LogUtil2.info(TAG, "remove session:" + localSessionId);
        sessions.remove(localSessionId);
        if (sessions.size() == 0) {
            LogUtil2.info(TAG, "shutdown connectivity monitor!");
            monitor.shutdown();
        }
    }

    @Override
    public boolean accept(String sessionId, RTSOptions rtsOptions, RTSCallback<Boolean> callback) {
        // Example: an incoming call with tunnel types [AUDIO] while another session is running is
        // closed with no callback, removed from the map, and reported through
        // callback.onFailed(-1) with a false return. A DATA-only call skips the check and is
        // handed to its session.
        if (sessions.containsKey(sessionId)) {
            List<RTSTunnelType> tunnelTypes = sessions.get(sessionId).getSessionData().getTunnelTypes();
            // 收到的消息包含音频通道且当前有正在进行中的session,返回失败
            if (hasAudioTunnel(tunnelTypes) && hasActiveSession()) {
                sessions.get(sessionId).close(null);
                // Drops the rejected session from the map at once, so later lookups by this id
                // fail, and the monitor shuts down if this was the only session.
                onSessionRemoved(sessionId);
                LogUtil2.info(TAG, "accept failed, because app has running session channel while accept channelType =" + tunnelTypes);
                callback.onFailed(-1);
                return false;
            }

            sessions.get(sessionId).accept(rtsOptions, callback);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean close(String sessionId, RTSCallback<Void> callback) {
        // True only means a session with this id existed and was asked to close.
        if (sessions.containsKey(sessionId)) {
            sessions.get(sessionId).close(callback);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isMuted(String sessionId) {
        // An unknown id reads as not muted.
        return sessions.containsKey(sessionId) && sessions.get(sessionId).isMuted();
    }

    @Override
    public boolean isSpeakerOn(String sessionId) {
        // An unknown id reads as speaker off.
        return sessions.containsKey(sessionId) && sessions.get(sessionId).isSpeakerOn();
    }

    @Override
    public boolean observeCalleeAckNotification(String sessionId, Observer<RTSCalleeAckEvent> observer,
                                                boolean register) {
        // As in the other per-session observe methods, true only means the id was found and the
        // observer was passed on; an unknown id registers nothing.
        if (sessions.containsKey(sessionId)) {
            sessions.get(sessionId).observeCalleeAckNotification(observer, register);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean observeChannelState(String sessionId, RTSChannelStateObserver stateObserver,
                                       boolean register) {
        if (sessions.containsKey(sessionId)) {
            sessions.get(sessionId).observeChannelState(stateObserver, register);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean observeControlNotification(String sessionId, Observer<RTSControlEvent> observer,
                                              boolean register) {
        if (sessions.containsKey(sessionId)) {
            sessions.get(sessionId).observeControlNotification(observer, register);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean observeHangUpNotification(String sessionId, Observer<RTSCommonEvent> observer,
                                             boolean register) {
        if (sessions.containsKey(sessionId)) {
            sessions.get(sessionId).observeHangUpNotification(observer, register);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void observeIncomingSession(Observer<RTSData> observer, boolean register) {
        // A null observer is ignored. Registration is not deduplicated, so an observer added twice
        // receives each incoming session twice and needs two removals.
        if (incomingObservers == null || observer == null) {
            return;
        }
        if (register) {
            incomingObservers.add(observer);
        } else {
            incomingObservers.remove(observer);
        }
    }

    @Override
    public boolean observeOnlineAckNotification(String sessionId, Observer<RTSOnlineAckEvent> observer,
                                                boolean register) {
        if (sessions.containsKey(sessionId)) {
            sessions.get(sessionId).observeOnlineAckNotification(observer, register);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean observeReceiveData(String sessionId, Observer<RTSTunData> observer,
                                      boolean register) {
        if (sessions.containsKey(sessionId)) {
            sessions.get(sessionId).observeReceiveData(observer, register);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean observeTimeoutNotification(String sessionId, Observer<RTSTimeOutEvent> observer,
                                              boolean register) {
        if (sessions.containsKey(sessionId)) {
            sessions.get(sessionId).observeTimeoutNotification(observer, register);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean sendControlCommand(String sessionId, String controlCommand, RTSCallback<Void> callback) {
        if (sessions.containsKey(sessionId)) {
            sessions.get(sessionId).sendControlCommand(controlCommand, callback);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean sendData(RTSTunData rtsData) {
        // Routes by the session id stored inside the data packet; the result is false for an
        // unknown id or when the session's sendData returns false.
        RtsSession session = sessions.get(rtsData.getSessionId());
        return session != null && session.sendData(rtsData);
    }

    @Override
    public void setMute(String sessionId, boolean mute) {
        // Does nothing for an unknown id.
        if (sessions.containsKey(sessionId)) {
            sessions.get(sessionId).setMute(mute);
        }
    }

    @Override
    public void setSpeaker(String sessionId, boolean enabledSpeaker) {
        if (sessions.containsKey(sessionId)) {
            sessions.get(sessionId).setSpeaker(enabledSpeaker);
        }
    }

    /**
     * Returns the new local session id that the caller uses for all later calls, or null when the
     * API level is unsupported or an audio call would overlap a running session. The sessionId
     * argument is forwarded to the session unchanged and is not the map key.
     */
    @Override
    public String start(String sessionId, List<RTSTunnelType> tunnelTypes, RTSOptions rtsOptions,
                        RTSNotifyOption notifyOption, RTSCallback<RTSData> callback) {
        LogUtil2.info(TAG, "start");

        if (!ApiLevelChecker.isSupported()) {
            LogUtil2.info(TAG, "start failed, because api level lower!");
            return null;
        }

        // 主叫，呼叫含有音频通道且已经正在执行 session 时，不允许发起呼叫
        if (hasAudioTunnel(tunnelTypes) && hasActiveSession()) {
            LogUtil2.info(TAG, "start failed, because app has running session channel while start channel");
            return null;
        }

        // The id and session are created only after both checks pass, so a refused call leaves no
        // entry behind and does not start the monitor.
        String localSessionId = UUID.randomUUID().toString();
        RtsSession session = newSession(localSessionId);
        session.start(sessionId, tunnelTypes, rtsOptions, notifyOption, callback);
        return localSessionId;
    }

    /**
     * The instance is built when InstanceHolder is first initialized, which the JVM does once, on
     * first access to INSTANCE.
     */
    public static final class InstanceHolder {
        public static final RTSSessionManager INSTANCE = new RTSSessionManager();
    }
}
