package com.netease.nrtc.net;

import java.util.Map;

/**
 * A member of the channel as cb_user_join describes it: "os=..,net=..,version=..".
 */
public class user_info {
    public int os_type;
    public int net_type;
    public int protocol_version;

    /** null for null or empty input */
    public static user_info unflatten(String data) {
        Map<String, String> map = Flattened.parse(data);
        if (map == null) {
            return null;
        }
        user_info info = new user_info();
        // The keys are short, os, net and version; a missing one reads as 0.
        info.os_type = Flattened.getInt(map, "os");
        info.net_type = Flattened.getInt(map, "net");
        info.protocol_version = Flattened.getInt(map, "version");
        return info;
    }
}
