/*
 * Holds a parsed login result so that NetEngine can post it to the worker handler, which delivers
 * it to the listener if one is set.
 */
package com.netease.nrtc.net;

final class LoginResultTask implements Runnable {

    private final NetEngine engine;
    private final auth_result authResult;

    LoginResultTask(NetEngine engine, auth_result result) {
        this.engine = engine;
        this.authResult = result;
    }

    @Override
    public final void run() {
        NetEngine netEngine = engine;
        // The result can be null when the login info string was empty or had no entries, and it is
        // passed on unchanged.
        auth_result result = authResult;
        if (netEngine.callback != null) {
            netEngine.callback.onLoginResult(result);
        }
    }
}
