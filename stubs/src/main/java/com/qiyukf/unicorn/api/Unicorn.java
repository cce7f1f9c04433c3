// Stand-in for the Qiyu customer-service SDK (a service that can't be had here). init keeps the
// app key and the image loader; opening the service answers false, as there is no service to open.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.text.TextUtils;

public class Unicorn {

    private static String appKey;
    private static UnicornImageLoader imageLoader;

    public static boolean init(Context context, String key, YSFOptions options, UnicornImageLoader loader) {
        if (context == null || TextUtils.isEmpty(key)) {
            return false;
        }
        appKey = key;
        imageLoader = loader;
        return true;
    }

    public static boolean openServiceActivity(Context context, String title, ConsultSource source) {
        return false;
    }
}
