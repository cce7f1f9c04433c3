package com.netease.nimlib.rts.internal.net;

/**
 * The sign-in of the net library to a channel: which channel, as whom, through which relay.
 */
public class net_config {
    public long user_id;
    public long channel_id;
    public String proxy;
    public String app_key;
    public byte[] token;
    public int encrypt_type;
    public boolean record;
    public String log_path;

    /**
     * Leaves out the app key, token, encryption type and log path.
     */
    @Override
    public String toString() {
        return "user:" + user_id + ", channel:" + channel_id + ", proxy:" + proxy + ", record:" + record;
    }
}
