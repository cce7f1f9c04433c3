/*
 * Watches connectivity broadcasts after startup and reports only transitions. It keeps the last
 * known state in connected and calls the listener only when a broadcast shows a different state.
 * startup and shutdown are guarded by started, so repeated calls neither register twice nor
 * unregister a receiver that is not registered.
 */
package com.netease.nimlib.rts.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells its listener when the network goes away, and when it comes back after that.
 */
public final class ConnectivityMonitor {

    public interface ConnectivityListener {
        void onNetworkDisconnect();

        void onNetworkReconnect();
    }

    private final Context context;
    private final ConnectivityListener listener;
    private boolean connected;
    private boolean started;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean now = isConnected();
            // Broadcasts that repeat the current state are dropped, so the listener sees strictly
            // alternating disconnect and reconnect calls.
            if (now == connected) {
                return;
            }
            connected = now;
            if (now) {
                listener.onNetworkReconnect();
            } else {
                listener.onNetworkDisconnect();
            }
        }
    };

    public ConnectivityMonitor(Context context, ConnectivityListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void startup() {
        if (!started) {
            started = true;
            // Seeding connected before registering means the first broadcast fires a callback only
            // if the state really changed after startup. Without this step, connected would keep
            // whatever value it held before.
            connected = isConnected();
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public void shutdown() {
        if (started) {
            started = false;
            context.unregisterReceiver(receiver);
        }
    }

    private boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager and a missing active network both count as disconnected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
