package com.netease.nimlib.rts.internal.net;

/**
 * Java wrapper over a native networking object; native_object holds the handle returned by init()
 * and is only ever assigned in create().
 */
public class Netlib {

    private long native_object;

    public native int set_object(net_callback cb, user_info l_userinfo, auth_result auth);

    private native long init();

    private native int uninit();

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

    public native int login(net_config config);

    public native int send_data_to(byte[] data, int len, long userid);

    public native int logout();

    public native int relogin();
}
