/*
 * Callback that reports a session id whose entry its owner should remove.
 */
package com.netease.nimlib.rts;

public interface SessionRemovalListener {
    void onSessionRemoved(String sessionId);
}
