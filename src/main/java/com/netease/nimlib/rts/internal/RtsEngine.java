package com.netease.nimlib.rts.internal;

/**
 * The data tunnel of a session.
 */
public interface RtsEngine {
    /**
     * False when the sign-in could not be started; the sign-in's own result goes to the engine's
     * listener.
     */
    boolean start(EngineParams params);

    void disconnect();

    void release();

    void reconnect();

    /** uid 0 sends to everybody else in the channel. */
    boolean sendData(byte[] data, int len, long uid);
}
