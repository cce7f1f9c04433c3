/*
 * Keeps subscribers in two registries, one keyed by int id and one by tag. post delivers each
 * event synchronously on the calling thread, first to the subscribers of its id and then to those
 * of its tag. Each subscriber is stored at most once per key.
 */
package com.netease.lbsservices.teacher.common.widget.player.lib.event;

import android.text.TextUtils;
import android.util.SparseArray;

import com.netease.lbsservices.teacher.common.widget.player.lib.utils.DataUtils;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * EventWorker A implement
 */

public class EventWorkerImpl implements EventWorker {

    //根据id存储订阅者的引用集合
    private SparseArray<List<Subscriber>> subscribersById;
    //根据tag存储订阅者的引用集合
    private ConcurrentHashMap<String, List<Subscriber>> subscribersByTag;

    /**
     * Id lists are CopyOnWriteArrayList in a SparseArray, while tag lists are CopyOnWriteArrayList
     * in a ConcurrentHashMap. Both sides take re-entrant changes during a post, but only the tag
     * side can take concurrent changes from other threads.
     */
    public EventWorkerImpl() {
        subscribersById = new SparseArray<List<Subscriber>>();
        subscribersByTag = new ConcurrentHashMap<String, List<Subscriber>>();
    }

    //广播事件
    @Override
    public void post(Event... event) {

        DataUtils.checkNotNull(event, "event should not be null");

        // Events go out in array order. A subscriber registered under both an event's id and its
        // tag receives that event twice.
        for (Event e : event) {
            //通知
            notifySubscriberById(e);
            //通知
            notifySubscribersByTag(e);
        }
    }

    @Override
    public void subscribe(String tag, Subscriber subscriber) {

        DataUtils.checkNotNull(tag, "tag should not be null");
        DataUtils.checkNotNull(subscriber, "subscriber should not be null");

        List<Subscriber> subscribers = subscribersByTag.get(tag);

        // Lists are created on the first subscription to a key and are kept after they become
        // empty through unsubscribe.
        if (subscribers == null) {
            subscribers = new CopyOnWriteArrayList<Subscriber>();
            subscribersByTag.put(tag, subscribers);
        }

        // contains compares with equals, so subscribing the same subscriber twice to one key still
        // delivers each event once.
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    @Override
    public void subscribe(int id, Subscriber subscriber) {

        // post never looks up DEFAULT_ID, so a subscription under it could never fire.
        if (id == Event.DEFAULT_ID) {
            throw new IllegalArgumentException("订阅的id不能为该值");
        }

        DataUtils.checkNotNull(subscriber, "subscriber should not be null");

        List<Subscriber> subscribers = subscribersById.get(id);

        if (subscribers == null) {
            subscribers = new CopyOnWriteArrayList<Subscriber>();
            subscribersById.put(id, subscribers);
        }

        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }

    }

    @Override
    public void unsubscribe(String tag, Subscriber subscriber) {
        // A tag with no list, or a null subscriber, does nothing; a null tag throws, because
        // ConcurrentHashMap.get rejects null keys.
        unsubscribeInternal(subscribersByTag.get(tag), subscriber);
    }

    @Override
    public void unsubscribe(int id, Subscriber subscriber) {
        unsubscribeInternal(subscribersById.get(id), subscriber);
    }

    private static void unsubscribeInternal(List<Subscriber> subscribers, Subscriber subscriber) {

        if (subscribers == null || subscriber == null) {
            return;
        }

        subscribers.remove(subscriber);
    }
    //通知订阅者id
    private void notifySubscriberById(Event event) {
        int id = event.getId();

        if (id != Event.DEFAULT_ID) {
            notifySubscribers(subscribersById.get(id), event);
        }
    }
    //通知订阅者tag
    private void notifySubscribersByTag(Event event) {
        String tag = event.getTag();

        // A null or empty tag skips tag delivery entirely.
        if (!TextUtils.isEmpty(tag)) {
            notifySubscribers(subscribersByTag.get(tag), event);
        }
    }
    //通知订阅者
    private static void notifySubscribers(List<Subscriber> subscribers, Event event) {
        //发布事件
        if (subscribers != null) {
            // The loop walks a snapshot of the CopyOnWriteArrayList, so subscribers added or
            // removed inside onEvent take effect from the next post. An exception thrown here
            // stops the remaining subscribers and any later events in the same post.
            for (Subscriber subscriber : subscribers) {
                subscriber.onEvent(event);
            }
        }
    }
}
