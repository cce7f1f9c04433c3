/*
 * Runs a session's data tunnel on RtsNetManager. start initialises the library and signs in with a
 * net_config built from EngineParams and the log directory; disconnect, reconnect, release and
 * sendData map one-to-one onto logout, relogin, dispose and sendData. The library calls back into
 * this object as its NetEventListener, and each event is forwarded to the RtsEngineListener given
 * at construction. The user info and auth result are reduced to their client id, code and file
 * name.
 */
package com.netease.nimlib.rts.internal;

import android.content.Context;

import com.netease.nimlib.rts.internal.net.RtsNetManager;
import com.netease.nimlib.rts.internal.net.auth_result;
import com.netease.nimlib.rts.internal.net.net_config;
import com.netease.nimlib.rts.internal.net.user_info;

/**
 * The data tunnel over the net library (RtsNetManager): signs in to the channel with the
 * session's parameters and hands the library's events on to the session.
 */
public final class RtsEngineImpl implements RtsEngine, RtsNetManager.NetEventListener {
    private final RtsEngineListener listener;
    private final RtsNetManager netManager;
    private final String logDir;

    public RtsEngineImpl(Context context, RtsEngineListener listener, String logDir) {
        this.listener = listener;
        this.logDir = logDir;
        // Passing this makes the engine the library's event listener, so events can arrive as soon
        // as netManager exists.
        this.netManager = new RtsNetManager(this);
    }

    @Override
    public boolean start(EngineParams params) {
        // If the library fails to initialise, no sign-in is attempted and start returns false.
        if (!netManager.initialize()) {
            return false;
        }
        net_config config = new net_config();
        // userId must be a decimal number; any other text makes parseLong throw
        // NumberFormatException out of start.
        config.user_id = Long.parseLong(params.userId);
        config.channel_id = params.channelId;
        config.proxy = params.proxy;
        config.app_key = params.appKey;
        config.token = params.token;
        config.encrypt_type = params.encryptType;
        config.record = params.recordData;
        config.log_path = logDir;
        return netManager.login(config);
    }

    @Override
    public void disconnect() {
        netManager.logout();
    }

    @Override
    public void release() {
        netManager.dispose();
    }

    @Override
    public void reconnect() {
        netManager.relogin();
    }

    @Override
    public boolean sendData(byte[] data, int len, long uid) {
        return netManager.sendData(data, len, uid);
    }

    @Override
    public void onDataRecv(byte[] data, int len, long userid) {
        listener.onReceiveData(data, len, userid);
    }

    @Override
    public void onConnected() {
        listener.onConnected();
    }

    @Override
    public void onError(int error) {
        listener.onConnectError(error);
    }

    @Override
    public void onServerDisconnected() {
        listener.onDisconnectServer();
    }

    @Override
    public void onUserJoin(user_info info) {
        listener.onUserJoin(info.clientid);
    }

    @Override
    public void onUserLeave(long userid, int reason) {
        listener.onUserLeave(userid, reason);
    }

    @Override
    public void onLogin(auth_result auth) {
        // The auth result's fileName is passed to the listener as its error argument.
        listener.onAuthResult(auth.code, auth.fileName);
    }
}
