/*
 * Holds a protocol-incompatibility code so that NetEngine can post it to the worker handler, which
 * reports it to the listener if one is set.
 */
package com.netease.nrtc.net;

final class ProtocolIncompatibleTask implements Runnable {

    private final NetEngine engine;
    private final int code;

    ProtocolIncompatibleTask(NetEngine engine, int code) {
        this.engine = engine;
        this.code = code;
    }

    @Override
    public final void run() {
        NetEngine netEngine = engine;
        int protocolCode = code;
        if (netEngine.callback != null) {
            netEngine.callback.onProtocolIncompatible(protocolCode);
        }
    }
}
