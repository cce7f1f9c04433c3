// Stand-in for the Baidu map SDK, a device and map service that can't be had here: it only records
// that the map SDK was started with the application's context.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context context;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext();
    }

}
