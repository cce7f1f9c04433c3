/*
 * Reads named config flags through NTESConfig and turns them into a channel id or an on/off
 * switch.
 */
package com.netease.lbsservices.teacher.helper.util;

import android.content.Context;
import android.text.TextUtils;

public class ConfigCtrl {
    /**开关关闭时，下发的值是"nr_gone"**/
    public static final String FLAGCTRL = "nr_gone";

    /**
     * 获取渠道
     */
    public static String getChannelId(Context context) {
        String channelid = getFlagCtrl(context, "channel_id");
        // TextUtils.isEmpty catches both null and "", so either falls back to "netease".
        if (TextUtils.isEmpty(channelid)) {
            channelid = "netease";
        }
        return channelid;
    }
    private static String getFlagCtrl(Context context, String flagName) {
        return NTESConfig.getNTESConfig(context, flagName);
    }

    public static boolean checkFlagCtrl(Context context, String flagName) {
        // The default is on: only the exact value nr_gone turns a flag off, and an exception from
        // the lookup also leaves it on.
        boolean flag = true;
        try {
            String flowCtrl = getFlagCtrl(context, flagName);
            if(FLAGCTRL.equals(flowCtrl)) {
                flag = false;
            }
        } catch (Exception e) {
        }
        return flag;
    }
}
