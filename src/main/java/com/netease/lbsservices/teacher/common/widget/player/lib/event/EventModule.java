/*
 * Exposes the event bus as a named module. setupWorker supplies an EventWorkerImpl, and each
 * EventWorker method forwards unchanged to worker(), so posting and subscribing behave exactly as
 * in EventWorkerImpl. The config always comes from an empty builder.
 */
package com.netease.lbsservices.teacher.common.widget.player.lib.event;

import com.netease.lbsservices.teacher.common.widget.player.lib.Module;

/**
 * EventBus模块
 */

public class EventModule extends Module<EventWorker, EventConfig> implements EventWorker {
    public EventModule(String name) {
        super(name, new EventConfig.Builder().build());
    }

    @Override
    protected EventWorker setupWorker(EventConfig config) {
        return new EventWorkerImpl();
    }

    @Override
    public void post(Event... event) {
        worker().post(event);
    }

    @Override
    public void subscribe(String tag, Subscriber subscriber) {
        worker().subscribe(tag, subscriber);
    }

    @Override
    public void subscribe(int id, Subscriber subscriber) {
        worker().subscribe(id, subscriber);
    }

    @Override
    public void unsubscribe(String tag, Subscriber subscriber) {
        worker().unsubscribe(tag, subscriber);
    }

    @Override
    public void unsubscribe(int id, Subscriber subscriber) {
        worker().unsubscribe(id, subscriber);
    }

}
