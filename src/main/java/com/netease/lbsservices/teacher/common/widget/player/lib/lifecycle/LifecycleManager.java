/*
 * Keeps a set of listeners and forwards the three host events to each of them. The package-private
 * onStart, onStop and onDestroy are called by the retriever, and onDestroy empties the set after
 * notifying.
 */
package com.netease.lbsservices.teacher.common.widget.player.lib.lifecycle;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Tells its listeners when its host starts, stops and ends.
 */
public class LifecycleManager implements Lifecycle {

    /**
     * A copy-on-write set lets listeners add or remove themselves during a dispatch, and a
     * listener added twice is held once.
     */
    private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    void onStart() {
        for (Listener listener : listeners) {
            listener.onStart();
        }
    }

    void onStop() {
        for (Listener listener : listeners) {
            listener.onStop();
        }
    }

    void onDestroy() {
        for (Listener listener : listeners) {
            listener.onDestroy();
        }
        listeners.clear();
    }
}
