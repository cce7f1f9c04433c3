/*
 * Callback contract for native network events, each returning an int status; RtsNetManager
 * implements it and returns 0 from every method.
 */
package com.netease.nimlib.rts.internal.net;

public interface net_callback {

    public int cb_data_recv(byte[] p_byte, int len, long reserved, long from);

    public int cb_connected();

    public int cb_server_disconnected();

    public int cb_peer_disconnected();

    public int cb_user_leave(long userid, int reason);

    public int cb_user_join(user_info userinfo);

    public int cb_login(auth_result auth);

    public int cb_error_callback(int error);

    public int cb_logout_finish_callback();
}
