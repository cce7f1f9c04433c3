/*
 * Reports a network check through a callback: it reads the active network once, then posts the
 * result.
 */
package com.netease.nimlib.sdk.avchat;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.netease.nimlib.NimCore;

import java.util.UUID;

/**
 * 网络探测：没有可用网络时结果为 -1，否则为 200
 */
public class AVChatNetDetector {

    public static String startNetDetect(final AVChatNetDetectCallback callback) {
        final String id = UUID.randomUUID().toString();
        ConnectivityManager manager = (ConnectivityManager) NimCore.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // The result reflects reachability only: loss and the timing fields are always reported as
        // zero, and info as null.
        final int code = info != null && info.isConnected() ? 200 : -1;
        // The check runs on the calling thread. The callback is handed to NimCore.post instead of
        // being called directly.
        NimCore.post(new Runnable() {
            @Override
            public void run() {
                callback.onDetectResult(id, code, 0, 0, 0, 0, 0, null);
            }
        });
        return id;
    }
}
