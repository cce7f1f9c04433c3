package com.netease.nimlib.sdk.avchat.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 音视频参数，按类型化的键存取
 */
public class AVChatParameters {

    /** 多人房间里的角色：0 普通成员，1 观众（不发送音视频） */
    public static final Key<Integer> KEY_SESSION_MULTI_MODE_USER_ROLE = new Key<>("session_multi_mode_user_role", Integer.class);
    /** 是否上报说话者的音量 */
    public static final Key<Boolean> KEY_AUDIO_REPORT_SPEAKER = new Key<>("audio_report_speaker", Boolean.class);
    /** 渲染时是否按画面方向旋转 */
    public static final Key<Boolean> KEY_VIDEO_ROTATE_IN_RENDING = new Key<>("video_rotate_in_rending", Boolean.class);

    public static final class Key<T> {
        final String name;
        final Class<T> type;

        Key(String name, Class<T> type) {
            this.name = name;
            this.type = type;
        }
    }

    private final Map<Key<?>, Object> values = new HashMap<>();

    public <T> void set(Key<T> key, T value) {
        if (value != null && !key.type.isInstance(value)) {
            throw new IllegalArgumentException(key.name + " takes " + key.type.getSimpleName());
        }
        values.put(key, value);
    }

    public void setBoolean(Key<Boolean> key, boolean value) {
        set(key, value);
    }

    public <T> T get(Key<T> key) {
        return key.type.cast(values.get(key));
    }

    public boolean containsKey(Key<?> key) {
        return values.containsKey(key);
    }

    /** Copies every value of the other parameters into these. */
    public void putAll(AVChatParameters other) {
        values.putAll(other.values);
    }
}
