package com.netease.nimlib.rts.internal.net;

import stubs.rtc.DataEngine;

/**
 * Java wrapper over a native networking object; native_object holds the handle returned by init()
 * and is only ever assigned in create().
 * The native library is the stand-in DataEngine.
 */
public class Netlib {

    private long native_object;

    public int set_object(net_callback cb, user_info l_userinfo, auth_result auth) { return DataEngine.setObject(native_object, cb, l_userinfo, auth); }

    private long init() { return DataEngine.init(); }

    private int uninit() { return DataEngine.uninit(native_object); }

    public boolean create() {

        // init() returning 0 means no native object was made, so create() reports failure.
        native_object = init();

        if (native_object != 0)
            return true;

        return false;
    }

    public boolean dispose() {

        // Any nonzero result from uninit() is reported as a failed dispose.
        int ret = uninit();

        if (ret == 0)
            return true;
        else
            return false;
    }

    public int login(net_config config) { return DataEngine.login(native_object, config); }

    public int send_data_to(byte[] data, int len, long userid) { return DataEngine.send(native_object, data, len, userid); }

    public int logout() { return DataEngine.logout(native_object); }

    public int relogin() { return DataEngine.relogin(native_object); }
}
