/*
 * Tracks whether the app moves between foreground and background by listening to an Application's
 * activity lifecycle callbacks. When an activity stops, it asks ActivityManager whether this
 * process is still foreground and fires onBack once, guarded by mBackStatus. A later activity
 * start fires onFront when the process is foreground again. Created activities stay in a set until
 * destroyed, so getTopActivityContext can hand one out. All state lives in the singleton returned
 * by getInstance.
 */
package user.common.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.HashSet;
import java.util.List;

public class AppFrontBackHelper {
    private boolean mBackStatus = false;
    private HashSet<Activity> activities = new HashSet<>();

    // 监听回调
    private OnAppStatusListener mOnAppStatusListener;

    // 声明一个静态的AppFrontBackHelper对象
    private static AppFrontBackHelper mAppFrontBackHelper;

    // 私有构造，通过getInstance获取单例
    private AppFrontBackHelper() {
    }

    /**
     * Lazily creates the single instance on the first call and returns that same instance
     * afterwards.
     */
    public static AppFrontBackHelper getInstance() {
        if (mAppFrontBackHelper == null) {
            mAppFrontBackHelper = new AppFrontBackHelper();
        }
        return mAppFrontBackHelper;
    }

    /**
     * Replaces any previous listener before hooking the callbacks, so only the latest listener
     * hears changes.
     */
    public void register(Application application, OnAppStatusListener listener) {
        this.mOnAppStatusListener = listener;
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    public void unRegister(Application application) {
        application.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        // Starts true, so starting an activity reports nothing until a stop has left the process
        // out of the foreground.
        private boolean isCurrentRunningForeground = true;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (!isCurrentRunningForeground && isRunningForeground(activity)) {
                mBackStatus = false;
                if (mOnAppStatusListener != null) {
                    mOnAppStatusListener.onFront();
                    isCurrentRunningForeground = true;
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // When a stop leaves this process without foreground importance, onBack fires once;
            // mBackStatus stays true and blocks repeats until onActivityStarted clears it.
            isCurrentRunningForeground = isRunningForeground(activity);
            if (!isCurrentRunningForeground && !mBackStatus) {
                mBackStatus = true;
                if (mOnAppStatusListener != null) {
                    mOnAppStatusListener.onBack();
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }
    };

    /**
     * 判断程序是否在前台运行
     */
    public boolean isRunningForeground(Context context) {
        // Matches by process name: returns true only if some running process has
        // IMPORTANCE_FOREGROUND and the same name as this app's process.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
        // 枚举进程
        for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfos) {
            if (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                if (appProcessInfo.processName.equals(context.getApplicationInfo().processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public Activity getTopActivityContext() {
        // HashSet has no defined order, so this returns whichever tracked activity the set yields
        // first, or null when none are alive.
        return activities.isEmpty() ? null : activities.iterator().next();
    }

    public interface OnAppStatusListener {
        void onFront();

        void onBack();
    }
}
