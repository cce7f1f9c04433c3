package com.netease.lbsservices.teacher.helper.util;

import android.content.Context;

import com.duowan.mobile.netroid.RequestQueue;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * The app's hold on the Netroid HTTP library: one client, with a disk cache in the app's cache
 * directory, behind every request queue.
 */
public class Netroid {

    /**
     * 8 × 1024 × 1024 = 8,388,608 bytes.
     */
    private static final long CACHE_SIZE = 8 * 1024 * 1024;
    private static final int THREAD_POOL_SIZE = 2;
    private static OkHttpClient client;

    /**
     * Must run before newRequestQueue, or the queues get a null client.
     */
    public static void init(Context context) {
        client = new OkHttpClient.Builder()
                .cache(new Cache(new File(context.getCacheDir(), "netroid"), CACHE_SIZE))
                .build();
    }

    public static RequestQueue newRequestQueue() {
        // Every queue shares the one client and its cache.
        return new RequestQueue(client, THREAD_POOL_SIZE);
    }
}
