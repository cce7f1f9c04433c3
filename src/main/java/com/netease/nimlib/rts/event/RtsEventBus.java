package com.netease.nimlib.rts.event;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.rts.RTSObserver;
import com.netease.nimlib.rts.TimedEvent;
import com.netease.nimlib.sdk.Observer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the session events that the server pushes to the RTSObserver observers, on the main thread.
 */
public final class RtsEventBus implements RTSObserver {
    /**
     * The list is static, so every RtsEventBus instance shares the same observers and post reaches
     * all of them.
     */
    private static final List<Observer<TimedEvent>> observers = new CopyOnWriteArrayList<>();

    public static void post(TimedEvent event) {
        NimCore.notify(observers, event);
    }

    @Override
    public void observeEvent(Observer<TimedEvent> observer, boolean register) {
        NimCore.observe(observers, observer, register);
    }
}
