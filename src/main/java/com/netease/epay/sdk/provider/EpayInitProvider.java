/*
 * Records, in onCreate, the wall-clock time at which the provider is created and exposes it
 * through getColdTimeStamp; every data operation is a no-op that returns null or 0.
 */
package com.netease.epay.sdk.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * 随应用进程最先创建，记下应用冷启动的时刻（风控上送）；不提供数据
 */
public class EpayInitProvider extends ContentProvider {
    /**
     * Stays 0 until onCreate runs; after that it holds milliseconds since the epoch.
     */
    private static long coldTimeStamp;

    public static long getColdTimeStamp() {
        return coldTimeStamp;
    }

    @Override
    public boolean onCreate() {
        coldTimeStamp = System.currentTimeMillis();
        // Returning true tells the platform the provider loaded successfully.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
