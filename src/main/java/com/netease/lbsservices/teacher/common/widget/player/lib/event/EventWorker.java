package com.netease.lbsservices.teacher.common.widget.player.lib.event;

/**
 * 事件协议
 */

public interface EventWorker {

    /**
     * 事件广播
     * @param event
     */
    void post(Event ... event);

    /**
     * 根据tag订阅事件
     * @param tag
     * @param subscriber
     */
    void subscribe(String tag, Subscriber subscriber);

    /**
     * 根据ID订阅事件
     * @param id
     * @param subscriber
     */
    void subscribe(int id, Subscriber subscriber);

    /**
     * 根据tag取消订阅
     * @param tag
     * @param subscriber
     */
    void unsubscribe(String tag, Subscriber subscriber);

    /**
     * 根据id取消订阅
     * @param id
     * @param subscriber
     */
    void unsubscribe(int id, Subscriber subscriber);
}
