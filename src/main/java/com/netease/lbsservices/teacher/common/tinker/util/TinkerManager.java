package com.netease.lbsservices.teacher.common.tinker.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.tencent.tinker.lib.tinker.TinkerApplicationHelper;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.UpgradePatchRetry;
import com.tencent.tinker.loader.app.ApplicationLike;

import user.common.log.DebugLog;

/**
 * Installs Tinker once for the application, and guards the app against a patch that makes it
 * crash right after start.
 */
public class TinkerManager {

    private static final String TAG = "Tinker.TinkerManager";
    /**
     * A crash this soon after start counts as a crash caused by the loaded patch.
     */
    private static final long QUICK_CRASH_MILLIS = 10 * 1000;
    /**
     * After this many quick crashes in a row the patch is removed.
     */
    private static final int MAX_QUICK_CRASHES = 3;
    private static final String PREF_NAME = "tinker_crash_protect";
    private static final String KEY_QUICK_CRASHES = "quick_crashes";

    private static ApplicationLike applicationLike;
    /**
     * Keeps Tinker installed at most once per process.
     */
    private static boolean installed;

    public static void setTinkerApplicationLike(ApplicationLike appLike) {
        applicationLike = appLike;
    }

    /**
     * Cleans the patch after repeated crashes soon after start, then lets the previous handler
     * deal with the crash.
     */
    public static void initFastCrashProtect() {
        // The handler in place before is kept, so the crash still reaches it after being counted.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                // Counted first, because the previous handler usually ends the process.
                onCrash();
                if (previous != null) {
                    previous.uncaughtException(thread, ex);
                }
            }
        });
    }

    private static void onCrash() {
        // With no patch loaded there is nothing to guard.
        if (applicationLike == null || !TinkerApplicationHelper.isTinkerLoadSuccess(applicationLike)) {
            return;
        }
        SharedPreferences prefs = applicationLike.getApplication().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        long sinceStart = SystemClock.elapsedRealtime() - applicationLike.getApplicationStartElapsedTime();
        // A later crash resets the count, so only quick crashes in a row add up. Crashes 3 s, 5 s
        // and 2 s after three starts count 1, 2 and 3, and the third cleans the patch.
        int crashes = sinceStart < QUICK_CRASH_MILLIS ? prefs.getInt(KEY_QUICK_CRASHES, 0) + 1 : 0;
        if (crashes >= MAX_QUICK_CRASHES) {
            DebugLog.i(TAG, "the patch crashed the app " + crashes + " times at start, cleaning it");
            TinkerApplicationHelper.cleanPatch(applicationLike);
            crashes = 0;
        }
        // commit, not apply: the write must finish before the process dies.
        prefs.edit().putInt(KEY_QUICK_CRASHES, crashes).commit();
    }

    public static void setUpgradeRetryEnable(boolean enable) {
        // Needs setTinkerApplicationLike first.
        UpgradePatchRetry.getInstance(applicationLike.getApplication()).setRetryEnable(enable);
    }

    public static void installTinker(ApplicationLike appLike) {
        if (installed) {
            DebugLog.i(TAG, "install tinker, but has installed, ignore");
            return;
        }
        TinkerInstaller.install(appLike);
        installed = true;
    }
}
