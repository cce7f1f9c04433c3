/*
 * Collects device and touch signals for risk data: an estimated boot time, the battery level as a
 * fraction, and labelled touch-down coordinates. The coordinates are appended to the shared static
 * JSON array in BaseData.
 */
package com.netease.epay.sdk.base.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.netease.epay.sdk.base.core.BaseConstants;
import com.netease.epay.sdk.base.core.BaseData;

import org.json.JSONArray;
import org.json.JSONObject;

public class RiskUtils {
    /**
     * 计算手机开机时间
     */
    public static long bootTime() {
        // Boot time is wall-clock ms minus elapsed nanoseconds / 1,000,000. For example, now
        // 1,000,000 ms with 400,000 ms elapsed gives 600,000. Below API 17 it returns 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return System.currentTimeMillis() - SystemClock.elapsedRealtimeNanos() / 1000000;
        }
        return 0;
    }

    /**
     * 获取电量信息
     */
    public static String getBatteryInfo(Context context) {

        // The result is level/scale with two decimals, so level 45 and scale 100 give "0.45". It
        // stays "0.00" for a null context, a zero scale, or an exception. String.format uses the
        // default locale, so the separator may be a comma.
        String percentValue = "0.00";

        if (context == null) {
            return percentValue;
        }

        try {
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // Registering a null receiver just returns the sticky battery intent; nothing keeps
            // listening afterwards.
            Intent batteryStatus = context.registerReceiver(null, ifilter);

            int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 100);

            if(scale != 0) {
                double percent = level / (double)scale;
                percentValue = String.format("%.2f", percent);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        return percentValue;
    }

    /**
     * Records only ACTION_DOWN events on views tagged with a non-empty String under the risk-label
     * key. Each entry is {"l": label, "x", "y"}, using raw screen coordinates truncated to int.
     * The array is created lazily and is only appended to here.
     */
    public static void collectFingerTouch(View view, MotionEvent event) {

        Object tag = view.getTag(BaseConstants.VIEW_TAG_KEY_RISK_LABEL);
        String viewLabel = (tag instanceof String) ? (String) tag : null;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!TextUtils.isEmpty(viewLabel)) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("l", viewLabel);
                    jsonObject.put("x", (int) event.getRawX());
                    jsonObject.put("y", (int) event.getRawY());

                    if (BaseData.riskTouchArray == null) {
                        BaseData.riskTouchArray = new JSONArray();
                    }

                    BaseData.riskTouchArray.put(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
