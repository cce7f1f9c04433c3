/*
 * Callback that EventWorkerImpl calls synchronously from post for each event that matches a key it
 * subscribed to.
 */
package com.netease.lbsservices.teacher.common.widget.player.lib.event;

/**
 * 订阅者
 */

public interface Subscriber {

    void onEvent(Event event);
}
