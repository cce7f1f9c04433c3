/*
 * Manages real-time sessions keyed by session id: joinSession creates and stores an RtsSession,
 * and leave, observe, command and data calls are routed to the stored session. Observers
 * registered before their session is joined are parked per id and held weakly, then attached when
 * joinSession creates the session. The connectivity monitor is started when a join leaves exactly
 * one stored session and shut down when a removal leaves none. Each reconnect asks every stored
 * session to reconnect, and sessions report their own removal back through SessionRemovalListener.
 */
package com.netease.nimlib.rts;

import android.util.SparseArray;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.log.LogUtil2;
import com.netease.nimlib.rts.util.ApiLevelChecker;
import com.netease.nimlib.rts.util.ConnectivityMonitor;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.rts.RTSCallback;
import com.netease.nimlib.sdk.rts.RTSChannelStateObserver;
import com.netease.nimlib.sdk.rts.RTSManager2;
import com.netease.nimlib.sdk.rts.model.RTSControlEvent;
import com.netease.nimlib.sdk.rts.model.RTSData;
import com.netease.nimlib.sdk.rts.model.RTSTunData;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RTSManagerImpl extends RTSManager2 implements SessionRemovalListener {
    private final String TAG = "RTSManager2";
    private ConnectivityMonitor networkMonitor;
    /**
     * Pending observers per not-yet-joined session id, keyed by slot: 0 for channel state, 1 for
     * control notifications and 2 for received data. Each slot holds one weak reference, so a
     * later registration replaces an earlier one.
     */
    private Map<String, SparseArray<WeakReference<Object>>> pendingObservers = new HashMap();
    /**
     * A ConcurrentHashMap, so iterating its values during reconnect does not throw if sessions are
     * added or removed at the same time.
     */
    private Map<String, RtsSession> sessions = new ConcurrentHashMap();

    @Override
    public final void onSessionRemoved(String sessionId) {
        this.sessions.remove(sessionId);
        if (this.sessions.size() == 0) {
            this.networkMonitor.shutdown();
        }
    }

    public RTSManagerImpl() {
        this.networkMonitor = new ConnectivityMonitor(NimCore.getContext(), new ConnectivityMonitor.ConnectivityListener() {
            @Override
            public final void onNetworkDisconnect() {
                LogUtil2.info("RTSManager2", "onNetworkDisconnect");
            }

            @Override
            public final void onNetworkReconnect() {
                LogUtil2.info("RTSManager2", "开始重连...");
                for (RtsSession session : RTSManagerImpl.this.sessions.values()) {
                    session.reconnect();
                }
            }
        });
    }

    @Override
    public final void createSession(String name, String extra, final RTSCallback<Void> callback) {
        LogUtil2.info("RTSManager2", "createSession, name:" + name);
        // When the API level check fails, the callback gets failure code -10 and no request is
        // sent; with a null callback the call does nothing.
        if (!ApiLevelChecker.isSupported()) {
            if (callback != null) {
                callback.onFailed(-10);
            }
        } else {
            // The adapter passes each outcome on to the caller's RTSCallback and tolerates a null
            // callback; on success it passes null because the result type is Void.
            NIMClient.getService(RTSService.class).createSession2(name, extra).setCallback(new RequestCallback<Void>() {
                @Override
                public final void onException(Throwable exception) {
                    if (callback != null) {
                        callback.onException(exception);
                    }
                }

                @Override
                public final void onFailed(int code) {
                    if (callback != null) {
                        callback.onFailed(code);
                    }
                }

                @Override
                public final void onSuccess(Void result) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                }
            });
        }
    }

    @Override
    public final boolean joinSession(String sessionId, boolean record, RTSCallback<RTSData> callback) {
        LogUtil2.info("RTSManager2", "joinSession, sessionId:" + sessionId);
        // An unsupported API level returns false before anything is stored, and the callback is
        // never called.
        if (!ApiLevelChecker.isSupported()) {
            LogUtil2.info("RTSManager2", "start failed, because api level lower!");
            return false;
        }
        // Joining an id that is already stored replaces the old session in the map; the monitor is
        // started only when this put leaves exactly one session.
        RtsSession session = RtsSession.create(sessionId, this);
        this.sessions.put(sessionId, session);
        if (this.sessions.size() == 1) {
            this.networkMonitor.startup();
        }
        // Pending observers for this id are taken out of the table and attached with register=true
        // before join is called, and references already cleared are dropped. For example, if slot
        // 0 holds a live observer and slot 2 a cleared one, only the channel-state observer is
        // attached.
        if (this.pendingObservers.containsKey(sessionId)) {
            SparseArray pending = this.pendingObservers.remove(sessionId);
            if (pending != null) {
                for (int i = 0; i < pending.size(); i++) {
                    int keyAt = pending.keyAt(i);
                    if (keyAt == 0) {
                        RTSChannelStateObserver stateObserver = (RTSChannelStateObserver) ((WeakReference) pending.valueAt(i)).get();
                        if (stateObserver != null) {
                            session.observeChannelState(stateObserver, true);
                        }
                    } else if (keyAt == 1) {
                        Observer controlObserver = (Observer) ((WeakReference) pending.valueAt(i)).get();
                        if (controlObserver != null) {
                            session.observeControlNotification(controlObserver, true);
                        }
                    } else if (keyAt == 2) {
                        Observer dataObserver = (Observer) ((WeakReference) pending.valueAt(i)).get();
                        if (dataObserver != null) {
                            session.observeReceiveData(dataObserver, true);
                        }
                    }
                }
            }
        }
        session.join(callback, record);
        return true;
    }

    @Override
    public final boolean leaveSession(String sessionId, RTSCallback<Void> callback) {
        RtsSession rtsSession = this.sessions.get(sessionId);
        // Returns false when no session is stored for the id; otherwise it returns the session's
        // own leave result.
        return rtsSession != null && rtsSession.leave(callback);
    }

    @Override
    public final void observeChannelState(String sessionId, RTSChannelStateObserver stateObserver, boolean register) {
        // With a stored session the call goes straight to it; otherwise it updates the pending
        // slot and creates the id's table on first use. Unregistering before join clears the slot
        // whichever observer is passed.
        if (this.sessions.containsKey(sessionId)) {
            this.sessions.get(sessionId).observeChannelState(stateObserver, register);
            return;
        }
        SparseArray sparseArray = this.pendingObservers.get(sessionId);
        if (sparseArray == null) {
            sparseArray = new SparseArray();
            this.pendingObservers.put(sessionId, sparseArray);
        }
        if (register) {
            sparseArray.put(0, new WeakReference(stateObserver));
        } else {
            sparseArray.remove(0);
        }
    }

    @Override
    public final void observeControlNotification(String sessionId, Observer<RTSControlEvent> observer, boolean register) {
        if (this.sessions.containsKey(sessionId)) {
            this.sessions.get(sessionId).observeControlNotification(observer, register);
            return;
        }
        SparseArray sparseArray = this.pendingObservers.get(sessionId);
        if (sparseArray == null) {
            sparseArray = new SparseArray();
            this.pendingObservers.put(sessionId, sparseArray);
        }
        if (register) {
            sparseArray.put(1, new WeakReference(observer));
        } else {
            sparseArray.remove(1);
        }
    }

    @Override
    public final void observeReceiveData(String sessionId, Observer<RTSTunData> observer, boolean register) {
        if (this.sessions.containsKey(sessionId)) {
            this.sessions.get(sessionId).observeReceiveData(observer, register);
            return;
        }
        SparseArray sparseArray = this.pendingObservers.get(sessionId);
        if (sparseArray == null) {
            sparseArray = new SparseArray();
            this.pendingObservers.put(sessionId, sparseArray);
        }
        if (register) {
            sparseArray.put(2, new WeakReference(observer));
        } else {
            sparseArray.remove(2);
        }
    }

    @Override
    public final boolean sendControlCommand(String sessionId, String command, RTSCallback<Void> callback) {
        // Returns false without calling the callback when the id has no stored session.
        if (!this.sessions.containsKey(sessionId)) {
            return false;
        }
        this.sessions.get(sessionId).sendControlCommand(command, callback);
        return true;
    }

    @Override
    public final boolean sendData(RTSTunData tunData) {
        // tunData must be non-null because its session id is read first; an unknown id gives
        // false.
        RtsSession rtsSession = this.sessions.get(tunData.getSessionId());
        return rtsSession != null && rtsSession.sendData(tunData);
    }

    /**
     * A shared instance, created on first access to this holder class.
     */
    public static final class RTSManagerHolder {
        public static final RTSManagerImpl INSTANCE = new RTSManagerImpl();
    }
}
