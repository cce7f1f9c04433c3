/*
 * Typed key-value store: each Key carries its value class, and get casts the stored value back
 * through that class.
 */
package com.netease.nimlib.sdk.avchat.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 音视频参数，按类型化的键存取
 */
public class AVChatParameters {

    /** 多人房间里的角色：0 普通成员，1 观众（不发送音视频） */
    public static final Key<Integer> KEY_SESSION_MULTI_MODE_USER_ROLE = new Key<>(Integer.class);
    /** 是否上报说话者的音量 */
    public static final Key<Boolean> KEY_AUDIO_REPORT_SPEAKER = new Key<>(Boolean.class);
    /** 渲染时是否按画面方向旋转 */
    public static final Key<Boolean> KEY_VIDEO_ROTATE_IN_RENDING = new Key<>(Boolean.class);

    /**
     * Keys do not override equals, so they compare by identity. Only the same shared constant
     * finds a stored value.
     */
    public static final class Key<T> {
        final Class<T> type;

        Key(Class<T> type) {
            this.type = type;
        }
    }

    private final Map<Key<?>, Object> values = new HashMap<>();

    public <T> void set(Key<T> key, T value) {
        values.put(key, value);
    }

    public void setBoolean(Key<Boolean> key, boolean value) {
        set(key, value);
    }

    public <T> T get(Key<T> key) {
        // Returns null for an absent key. The cast throws ClassCastException only if a value of
        // another type was stored through unchecked use.
        return key.type.cast(values.get(key));
    }

    public boolean containsKey(Key<?> key) {
        return values.containsKey(key);
    }

    /** Copies every value of the other parameters into these. */
    public void putAll(AVChatParameters other) {
        // For keys present in both, the other's value overwrites the existing one.
        values.putAll(other.values);
    }
}
