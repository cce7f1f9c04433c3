/*
 * Wakes another process by sending an explicit broadcast addressed to this receiver; when it
 * arrives, the receiver starts the client manager and swallows any error that the start throws.
 */
package com.netease.nimlib.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.netease.nimlib.client.ClientManager;
import com.netease.nimlib.log.LogUtil2;

/**
 * 用于push进程广播唤醒UI进程的广播接收器
 */
public class ResponseReceiver extends BroadcastReceiver {
    public static void sendWakeBroadcast(Context context) {
        if (context == null) {
            LogUtil2.warn("Push awake UI by Broadcast failed, as context is null");
            return;
        }
        // The intent targets this class, so only this receiver gets the broadcast; a null context
        // is logged and skipped instead of throwing.
        Intent intent = new Intent(context, ResponseReceiver.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            LogUtil2.notice("Push awake UI by Broadcast success, UI process run!");
            ClientManager.getInstance().start();
        } catch (Throwable tr) {

        }
    }

}
