/*
 * Builds the JSON body for a scheduling request from the stream's domain URL, fixed SDK
 * identifiers, and the device's model, Android API level and current network type.
 */
package com.netease.neliveplayer.proxy.gslb;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import com.netease.neliveplayer.proxy.device.DeviceInfoCollector;
import com.netease.neliveplayer.util.log.Logger;

/**
 * sdk调用参数
 */
public final class SdkParams {
    public static JSONObject buildRequestParams(String domainUrl) {

        JSONObject body = new JSONObject();
        try {
            body.put("domainUrl", domainUrl);
            body.put("sdk_type", 1);
            body.put("sdk_version", "v1.5.0-and");
            String networkType = DeviceInfoCollector.DeviceInfoHolder.instance.getNetworkType();
            Logger.debug("NESDKParam", "networkType = " + networkType);
            // Network names must match exactly, case included. WIFI gives 1, 2G to 4G give 2 to 4,
            // and any other value, such as 5G, gives 0.
            if (networkType.contentEquals("WIFI")) {
                body.put("network", 1);
            } else if (networkType.contentEquals("2G")) {
                body.put("network", 2);

            } else if (networkType.contentEquals("3G")) {
                body.put("network", 3);

            } else if (networkType.contentEquals("4G")) {
                body.put("network", 4);
            } else {
                body.put("network", 0);
            }

            body.put("platform", 2);
            body.put("sys_version", Build.VERSION.SDK_INT);
            body.put("device_id", Build.MODEL);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }
}
