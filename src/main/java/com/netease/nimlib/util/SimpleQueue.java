package com.netease.nimlib.util;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A first-in first-out queue that several threads may use.
 */
public final class SimpleQueue<T> {

    /**
     * Only touched inside synchronized methods, which lock this queue.
     */
    private final LinkedList<T> items = new LinkedList<>();

    public synchronized void add(T item) {
        items.addLast(item);
    }

    /**
     * The oldest item, or null when empty.
     */
    public synchronized T remove() {
        return items.pollFirst();
    }

    public synchronized int size() {
        return items.size();
    }

    public synchronized List<T> toList() {
        // A copy taken under the lock, so callers can iterate it without holding the lock.
        return new ArrayList<>(items);
    }
}
