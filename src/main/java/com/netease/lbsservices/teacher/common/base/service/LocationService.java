package com.netease.lbsservices.teacher.common.base.service;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;

/**
 * The app's one location client: screens register a listener, start it, and stop it once they
 * have a fix.
 */
public class LocationService {

    private final LocationClient client;

    public LocationService(Context context) {
        // The application context keeps the client from holding the screen that made the service.
        client = new LocationClient(context.getApplicationContext());
    }

    public void registerListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            client.registerLocationListener(listener);
        }
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    public void start() {
        // A second start while running is skipped rather than restarting the client.
        if (!client.isStarted()) {
            client.start();
        }
    }

    public void stop() {
        // Stops the shared client for every registered listener, not only the caller's.
        client.stop();
    }
}
