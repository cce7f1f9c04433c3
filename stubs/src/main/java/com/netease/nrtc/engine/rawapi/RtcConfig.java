/*
 * Part of the stand-in for the NRTC audio/video engine (native, can't be had here): what a
 * channel is joined with.
 */
package com.netease.nrtc.engine.rawapi;

public class RtcConfig {

    public static class NetworkProxy {
        public String scheme;
        public String userName;
        public String userPassword;
        public String host;
        public int port;
    }

    public byte[] encryptToken;
    public long channel;
    public int encrypt_type;
    public int userType;
    public int peerUserType;
    public long userId;
    public String turn;
    public String proxy;
    public boolean p2p;
    public NetworkProxy networkProxy;
}
