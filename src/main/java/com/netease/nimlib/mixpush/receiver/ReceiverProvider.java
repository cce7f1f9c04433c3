/*
 * Finds the app's own Xiaomi or Meizu push receiver by reading the receivers the app declares from
 * the package manager. It loads each class by name and builds the first one that matches the
 * wanted type. Each call builds a new instance, and null comes back when nothing matches or loads.
 */
package com.netease.nimlib.mixpush.receiver;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.netease.nimlib.log.LogUtil2;
import com.netease.nimlib.sdk.mixpush.MeiZuPushReceiver;
import com.netease.nimlib.sdk.mixpush.MiPushMessageReceiver;

/**
 * The app's own receivers of the pushes that are not the IM cloud's: the receiver of that type
 * that the app's manifest declares, or null when it declares none.
 */
public final class ReceiverProvider {

    private ReceiverProvider() {
    }

    public static MiPushMessageReceiver getMiPushReceiver(Context context) {
        return find(context, MiPushMessageReceiver.class);
    }

    public static MeiZuPushReceiver getMzPushReceiver(Context context) {
        return find(context, MeiZuPushReceiver.class);
    }

    /**
     * Returns the first declared receiver assignable to type, built through its no-argument
     * constructor. A class that fails to load or construct is logged and skipped, so a later match
     * can still win.
     */
    private static <T> T find(Context context, Class<T> type) {
        ActivityInfo[] receivers;
        try {
            receivers = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_RECEIVERS).receivers;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        // A package that declares no receivers gives a null array, which is read here as empty.
        for (ActivityInfo receiver : receivers == null ? new ActivityInfo[0] : receivers) {
            try {
                Class<?> clazz = Class.forName(receiver.name);
                if (type.isAssignableFrom(clazz)) {
                    return type.cast(clazz.newInstance());
                }
            } catch (ReflectiveOperationException | LinkageError e) {
                LogUtil2.warn("push receiver " + receiver.name + " not loaded: " + e);
            }
        }
        return null;
    }
}
