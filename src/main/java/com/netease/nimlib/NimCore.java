package com.netease.nimlib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.SDKOptions;

import java.util.List;

/**
 * The SDK's state in this process: the context and options given to NIMClient.init and the
 * account that is logged in (null when none). Results and events reach the app on the main thread.
 */
public final class NimCore {
    private static Context context;
    private static SDKOptions options;
    private static String account;

    private NimCore() {
    }

    public static void init(Context appContext, SDKOptions sdkOptions) {
        // The application context is kept, never the caller's Activity.
        context = appContext.getApplicationContext();
        // After init, getOptions is never null.
        options = sdkOptions == null ? SDKOptions.DEFAULT : sdkOptions;
    }

    public static Context getContext() {
        return context;
    }

    public static SDKOptions getOptions() {
        return options;
    }

    /** The options' app key, else the manifest's meta-data com.netease.nim.appKey. */
    public static String getAppKey() {
        if (options != null && options.appKey != null) {
            return options.appKey;
        }
        // Reading the manifest needs init to have set the context first.
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // No meta-data block, or no such key, gives null.
            return meta == null ? null : meta.getString("com.netease.nim.appKey");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String loggedIn) {
        account = loggedIn;
    }

    public static void post(Runnable runnable) {
        // Every runnable goes to the main looper's queue, so events posted from one thread arrive
        // in the order they were posted.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Registers or removes an observer in the list. */
    public static <T> void observe(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        // Duplicates are not checked: an observer added twice is called twice, and each remove
        // takes out one entry.
        if (register) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }

    /** Hands the event to each observer on the main thread. */
    public static <T> void notify(final List<Observer<T>> observers, final T event) {
        // The list is read when the runnable runs, so observers added or removed before then are
        // included or left out.
        post(new Runnable() {
            @Override
            public void run() {
                for (Observer<T> observer : observers) {
                    observer.onEvent(event);
                }
            }
        });
    }
}
