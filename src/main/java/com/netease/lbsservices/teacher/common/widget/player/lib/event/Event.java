/*
 * Value object routed by EventWorkerImpl, which delivers it to subscribers of its int id, of its
 * tag, or of both, with obj as an optional payload.
 */
package com.netease.lbsservices.teacher.common.widget.player.lib.event;

/**
 * 事件
 */
public class Event {

    /**
     * Marks "no id": EventWorkerImpl skips id delivery for it and refuses subscriptions to it, so
     * the constructors that take only an id reject it.
     */
    public static final int DEFAULT_ID = Integer.MIN_VALUE;

    //事件id
    private int id;
    //事件tag
    private String tag;
    //封装的上下文环境
    private Object obj;

    public Event(int id) {
        if (id == DEFAULT_ID) {
            throw new IllegalArgumentException("设置的id不能为该值");
        }
        this.id = id;
    }

    /**
     * Builds an event meant for delivery by tag.
     */
    public Event(String tag) {
        this.tag = tag;
    }

    public Event(int id, String tag) {
        if (id == DEFAULT_ID) {
            throw new IllegalArgumentException("设置的id不能为该值");
        }

        this.id = id;
        this.tag = tag;
    }

    public Event(int id, String tag, Object obj) {
        this.id = id;
        this.tag = tag;
        this.obj = obj;
    }

    public int getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }

    public Object getObj() {
        return obj;
    }

    @Override
    public String toString() {
        return "id : " + id + ", tag : " + tag + ", obj : " + obj;
    }
}
