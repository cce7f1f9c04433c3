package com.netease.lbsservices.teacher.common.base.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.netease.lbsservices.teacher.helper.manager.ConnectionChangeHelper;

/**
 * Hands the system's connectivity broadcasts to ConnectionChangeHelper, which tells its listeners
 * when the network type changed.
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every broadcast is passed on; the helper decides whether the network type really
        // changed.
        ConnectionChangeHelper.getInstance().tryNotifyConnectionChange(context);
    }
}
