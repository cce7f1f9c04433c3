/*
 * Wraps a native networking handle held by Netlib and relays its callbacks to a NetEventListener.
 * initialize creates the handle and registers this object as its net_callback. After that, login,
 * sendData, logout and relogin forward to the handle, and each reports true only when the native
 * status is 0. Most callbacks are posted to a main-looper Handler, so the listener sees them on
 * the main thread. Teardown is coordinated through logoutRequested and logoutFinished, so that the
 * handle is released by dispose or by the logout-finished callback.
 */
package com.netease.nimlib.rts.internal.net;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.log.LogUtil2;

public final class RtsNetManager implements net_callback {

    /**
     * Events delivered by the manager; all except onDataRecv are invoked from a Runnable posted to
     * the main looper.
     */
    public interface NetEventListener {
        void onDataRecv(byte[] data, int len, long userid);

        void onConnected();

        void onError(int error);

        void onServerDisconnected();

        void onUserJoin(user_info info);

        void onUserLeave(long userid, int reason);

        void onLogin(auth_result auth);
    }

    private Netlib netlib;
    /**
     * Always bound to the main looper by the constructor, so every posted Runnable runs on the
     * main thread whichever thread fired the callback.
     */
    private Handler mainHandler;
    private NetEventListener listener;
    /**
     * These flags are per instance, so every RtsNetManager instance keeps its own logout state.
     */
    private boolean logoutRequested = false;
    /**
     * Set only inside the posted logout-finished Runnable; dispose reads it to decide whether the
     * handle can be released at once.
     */
    private boolean logoutFinished = false;
    /**
     * Set when login returns 0 and cleared only by initialize in the shown code, so logout and
     * relogin leave it unchanged.
     */
    private boolean loggedIn = false;

    public RtsNetManager(NetEventListener listener) {
        this.listener = listener;
        this.netlib = new Netlib();
        this.mainHandler = null;
        if (this.mainHandler == null)
            this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /*
     * --------------------------------------------------
     * 启动关闭
     * --------------------------------------------------
     */

    private boolean uninit() {
        LogUtil2.log("Rts", "uninit_impl");
        // 销毁net lib
        return this.netlib.dispose();
    }

    /**
     * Returns true only when create yields a non-zero handle and set_object returns 0; a failed
     * create breaks out before set_object and before the flag reset.
     */
    public final boolean initialize() {

        boolean ret = false;

        do {

            boolean bret = this.netlib.create();
            if (!bret)
                break;

            int ires = this.netlib.set_object(this,
                    new user_info(),
                    new auth_result());

            // 初始化数据
            logoutRequested = false;
            logoutFinished = false;
            loggedIn = false;

            // The flags are already reset at this point, so a non-zero set_object status reports
            // failure but still leaves them cleared.
            if (ires != 0)
                break;

            ret = true;

        } while (false);

        return ret;
    }

    public final boolean login(net_config config) {
        LogUtil2.log("Rts", "login");

        LogUtil2.log("Rts", "config->" + config.toString());

        int ret = this.netlib.login(config);

        LogUtil2.log("Rts", "login ->" + ret);

        if (ret == 0)
        {
            loggedIn = true;
        }

        return ret == 0;
    }

    public final boolean sendData(byte[] data, int len, long userid) {
        return this.netlib.send_data_to(data, len, userid) == 0;
    }

    /**
     * Always returns true, whether or not the handle was released. Example: after a successful
     * login with no logout-finished callback yet, it only sets logoutRequested, and the later
     * callback calls uninit; if login never succeeded, it calls uninit at once.
     */
    public final boolean dispose() {
        logoutRequested = true;

        if (loggedIn)
        {
            if (logoutFinished)
            {
                uninit();
            }
        }
        else
        {
            uninit();
        }

        return true;

    }

    public final boolean logout() {
        LogUtil2.log("Rts", "logout");
        return this.netlib.logout() == 0;
    }

    public final boolean relogin() {
        boolean ret = this.netlib.relogin() == 0;
        LogUtil2.log("Rts", "relogin ->" + ret);

        return ret;
    }

    /*
     * --------------------------------------------------
     * net callbacks
     * --------------------------------------------------
     */

    @Override
    public final int cb_connected() {
        mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (listener != null)
                    listener.onConnected();
            }
        });

        return 0;
    }

    @Override
    public final int cb_data_recv(byte[] data, int len, long reserved,
            long from) {
        // Unlike the other callbacks this one is not posted, so the listener runs on whichever
        // thread invoked the callback.
        if (this.listener != null)
            this.listener.onDataRecv(data, len, from);
        return 0;
    }

    @Override
    public final int cb_error_callback(int error) {
        final int error_code = error;
        mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (listener != null)
                    listener.onError(error_code);
            }
        });

        return 0;
    }

    @Override
    public final int cb_login(auth_result auth) {
        final auth_result L_auth = auth;

        mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (listener != null)
                    listener.onLogin(L_auth);
            }
        });

        return 0;
    }

    @Override
    public final int cb_logout_finish_callback() {

        mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                // Runs on the main thread; if dispose already ran, the handle is released here,
                // otherwise a later dispose sees logoutFinished and releases it itself.
                logoutFinished = true;
                if (logoutRequested)
                {
                    uninit();
                }
            }
        });

        return 0;
    }

    /**
     * Acknowledged with 0 but never forwarded to the listener.
     */
    @Override
    public final int cb_peer_disconnected() {
        return 0;
    }

    @Override
    public final int cb_server_disconnected() {
        mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (listener != null)
                    listener.onServerDisconnected();
            }
        });

        return 0;
    }

    @Override
    public final int cb_user_join(user_info info) {
        final user_info l_info = info;
        mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (listener != null)
                    listener.onUserJoin(l_info);
            }
        });

        return 0;
    }

    @Override
    public final int cb_user_leave(long userid, int reason) {
        final long l_userid = userid;
        final int l_reason = reason;
        mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (listener != null)
                    listener.onUserLeave(l_userid, l_reason);
            }
        });

        return 0;
    }

}
