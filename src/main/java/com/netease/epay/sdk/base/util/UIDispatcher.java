/*
 * Posts runnables to the main thread through a lazily created shared Handler. When a key object is
 * given, each runnable is recorded as a weak reference, so cancelAll(key) can remove any that are
 * still pending.
 */
package com.netease.epay.sdk.base.util;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UIDispatcher {
    private static Handler handler = null;
    /**
     * Keys use equals/hashCode and are held strongly until cancelAll removes them. The values hold
     * weak references, so this map alone does not keep runnables alive.
     */
    private static Map<Object, List<WeakReference<Runnable>>> savedRunnables = new HashMap<>();

    public static void runOnUiThread(@Nullable Object object, @NonNull Runnable runnable) {
        if (handler == null) {
            synchronized (UIDispatcher.class) {
                // The Handler is always bound to the main looper, whichever thread creates it.
                handler = new Handler(Looper.getMainLooper());
            }
        }

        recordRunnable(object, runnable);
        handler.post(runnable);
    }

    public static void runOnUiThread(@Nullable Object object, @NonNull Runnable runnable, int delayMillis) {
        if (handler == null) {
            synchronized (UIDispatcher.class) {
                handler = new Handler(Looper.getMainLooper());
            }
        }

        recordRunnable(object, runnable);
        // delayMillis is in milliseconds, measured by the handler's uptime clock.
        handler.postDelayed(runnable, delayMillis);
    }

    /**
     * A null key means the runnable is posted but cannot be cancelled through cancelAll. Posting
     * the same runnable twice under one key adds two entries.
     */
    private static void recordRunnable(@Nullable Object object, @NonNull Runnable runnable) {
        if (object != null) {
            List<WeakReference<Runnable>> list;
            if (!savedRunnables.containsKey(object)) {
                list = new ArrayList<>();
                savedRunnables.put(object, list);
            } else {
                list = savedRunnables.get(object);
            }
            if (list != null) {
                // save the runnable with weak reference for future cancellation
                list.add(new WeakReference<>(runnable));
            }
        }
    }

    /**
     * Runs the runnable inline when the looper is null or owned by the current thread. Otherwise
     * it posts only when the looper is the main looper; for any other looper the runnable is not
     * run.
     */
    public static void runOnLooperThread(@Nullable Object object, @NonNull Runnable runnable, @Nullable Looper currentUIThread) {
        if (currentUIThread == null || currentUIThread.getThread() == Thread.currentThread()) {
            runnable.run();
        } else {
            if (Looper.getMainLooper() == currentUIThread) {
                if (handler == null) {
                    synchronized (UIDispatcher.class) {
                        handler = new Handler(Looper.getMainLooper());
                    }
                }

                recordRunnable(object, runnable);
                handler.post(runnable);
            }
        }
    }

    /**
     * Does nothing if nothing was ever posted or the key is unknown. References already cleared by
     * GC are skipped. The map entry is then removed, so later posts with the same key start a new
     * list.
     */
    public static void cancelAll(@NonNull Object object) {
        if (handler != null && savedRunnables.containsKey(object)) {
            List<WeakReference<Runnable>> list = savedRunnables.get(object);
            if (list.size() > 0) {
                for (WeakReference<Runnable> weakRef : list) {
                    if (weakRef.get() != null) {
                        // cancel all runnables attached to this object
                        handler.removeCallbacks(weakRef.get());
                    }
                }

                // cancel finished, remove the object
                savedRunnables.remove(object);
            }
        }
    }
}
