/*
 * Service the push process starts to bring the UI process up: awake issues the start request, and
 * onStartCommand starts ClientManager and then stops the service.
 */
package com.netease.nimlib.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.netease.nimlib.client.ClientManager;
import com.netease.nimlib.log.LogUtil2;

/**
 * 用于push进程通过服务唤醒UI进程
 */
public class ResponseService extends Service {

    /**
     * A start the system refuses (background limits) is logged; the broadcast may still wake the UI.
     */
    public static void awake(Context context) {
        try {
            context.startService(new Intent(context, ResponseService.class));
        } catch (RuntimeException e) {
            LogUtil2.warn("Push awake UI by Service failed: " + e);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil2.notice("Push awake UI by Service success, UI process run!");
        ClientManager.getInstance().start();
        // Stopping by startId and returning START_NOT_STICKY keep the service from lingering or
        // being restarted by the system after the client has started.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
