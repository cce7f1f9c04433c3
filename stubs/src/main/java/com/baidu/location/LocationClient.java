// Stand-in for the Baidu location SDK, a device that can't be had here. The device's position is
// the setting app.location, "latitude,longitude,description" (for example
// -Dapp.location=30.27,120.15,West Lake). Each start delivers one fix to the listeners on the main
// thread; with no setting the fix has no position and no description, as when the device finds none.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    private final CopyOnWriteArrayList<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = readSetting();
                for (BDAbstractLocationListener listener : listeners) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    private static BDLocation readSetting() {
        String setting = System.getProperty("app.location", "");
        String[] parts = setting.split(",", 3);
        try {
            if (parts.length == 3) {
                return new BDLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()), parts[2].trim());
            }
        } catch (NumberFormatException e) {
            // an unreadable setting is a device without a fix
        }
        return new BDLocation(0, 0, null);
    }
}
