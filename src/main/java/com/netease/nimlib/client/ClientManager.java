package com.netease.nimlib.client;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.log.LogUtil2;

/**
 * The SDK's client in the UI process. Here the SDK's core runs in this same process (NimCore and
 * its services, which NIMClient.init starts from the application), so the client is up as soon as
 * the process is: a wake-up only has to find the process running.
 */
public final class ClientManager {

    private static final ClientManager instance = new ClientManager();

    public static ClientManager getInstance() {
        return instance;
    }

    public void start() {
        // This only logs; nothing is started here. A null context means the SDK's init has not run
        // in this process yet.
        LogUtil2.info(NimCore.getContext() != null ? "client started" : "client waits for the SDK's init");
    }
}
