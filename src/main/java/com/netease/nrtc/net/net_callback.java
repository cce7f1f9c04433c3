/*
 * Declares the entry points through which the native net library reports login, connection,
 * members joining and leaving, received media, key-frame requests, rate and mode changes, and
 * disconnection to Java. Each entry point returns an int status.
 */
package com.netease.nrtc.net;

/**
 * Callbacks that the native net library invokes; each returns an int status.
 */
public interface net_callback {
    int cb_login(String info);

    int cb_live(int status);

    /**
     * param is the flattened string that rtc_parameter.unflatten turns into a map.
     */
    int cb_connected(String param);

    /**
     * info is the flattened "os=..,net=..,version=.." string that user_info.unflatten reads.
     */
    int cb_user_join(long uid, String info);

    int cb_user_leave(long uid, int event);

    int cb_p2p_state(int state);

    int cb_video_recv(byte[] data, long len, int videoType, int width, int height);

    int cb_request_I_frame(long uid);

    int cb_force_I_frame();

    int cb_video_drop_frame(int type, int dropType);

    int cb_audio_recv(byte[] data, long len, int codecType, int ssrc);

    int cb_server_disconnected(int code);

    int cb_peer_disconnected();

    int cb_voice_disrecv_callback();

    int cb_mode_change(int type);

    int cb_netstate_change(long uid, int type, String info);

    int cb_audio_key_change(long id, int status);

    int cb_video_key_change(long id, int status);

    int cb_protocal_incompatible(int type);

    int cb_other_net_change(int type);

    int cb_send_frequency_change_callback(int type);

    int cb_video_sendrate_change(int bitrate, int fps, float scaleRate);

    int cb_logout_finish_callback();

    int cb_app_notify_recv(byte[] data, long timestamp);

    int cb_audio_sendrate_change(int bitrate);
}
