package com.netease.nrtc.net;

import java.util.Arrays;
import java.util.List;

/**
 * The sign-in of the net library to a channel.
 */
public class net_config {
    public long channel;
    public long user_id;
    public int user_type;
    public int peer_user_type;
    public String proxy;
    public String turn;
    public byte[] token;
    public int encrypt_type;
    public boolean p2p;

    /** One line per setting, without the token. */
    public List<String> toLog() {
        // The token is left out so it never reaches the log; the encryption type is still shown.
        return Arrays.asList("channel:" + channel, "user:" + user_id + " type:" + user_type + " peer type:" + peer_user_type,
                "proxy:" + proxy, "turn:" + turn, "encrypt:" + encrypt_type + " p2p:" + p2p);
    }
}
