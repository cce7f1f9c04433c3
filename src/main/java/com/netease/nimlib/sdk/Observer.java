/*
 * Single-method event receiver; extending Serializable makes every observer type serialisable.
 */
package com.netease.nimlib.sdk;

import java.io.Serializable;

/**
 * 观察者：SDK 在主线程上把事件交给它
 */
public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
