/*
 * Receives a broadcast carrying a serialized SessionInfo under a fixed extra key and forwards it
 * to the shared session manager's incoming-session handler. A missing extra is logged as an error,
 * but the null value is still forwarded.
 */
package com.netease.nimlib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.netease.nimlib.log.LogUtil2;
import com.netease.nimlib.rts.RTSSessionManager;
import com.netease.nimlib.rts.SessionInfo;

public class RTSBroadcastReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        SessionInfo info = (SessionInfo) intent.getSerializableExtra("com.netease.nim.EXTRA.BROADCAST_MSG");
        if (null == info) {
            LogUtil2.e("RTSBroadcastReceiver", "RTSBroadcastReceiver receive a incoming session but param is null");
        }

        RTSSessionManager.InstanceHolder.INSTANCE.handleIncomingSession(info);
    }
}
