/*
 * Service interface for registering or unregistering an observer of timestamped RTS events.
 */
package com.netease.nimlib.rts;

import com.netease.nimlib.annotation.ServiceInterface;
import com.netease.nimlib.sdk.Observer;

@ServiceInterface
public interface RTSObserver {
    void observeEvent(Observer<TimedEvent> observer, boolean register);
}
