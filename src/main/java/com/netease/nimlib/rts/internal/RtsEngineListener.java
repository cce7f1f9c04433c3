/*
 * Receives the data tunnel's connection, data, sign-in and membership events from RtsEngineImpl.
 */
package com.netease.nimlib.rts.internal;

public interface RtsEngineListener {
    void onConnected();

    void onConnectError(int code);

    void onDisconnectServer();

    void onReceiveData(byte[] data, int len, long uid);

    void onAuthResult(int code, String error);

    void onUserLeave(long uid, int event);

    void onUserJoin(long uid);
}
