/*
 * Finds the running Application without a Context by reflectively calling
 * ActivityThread.currentActivityThread().getApplication(). get() uses double-checked locking and
 * runs the private constructor only so that it fills the static field. A reflection failure is
 * printed and leaves the field null, so a later get() tries again.
 */
package user.common.application;

import android.app.Application;

import java.lang.reflect.Method;

public class SharedApplication {

    private static Application application;

    public static Application get() {
        if (application == null) {
            synchronized (SharedApplication.class) {
                if (application == null) {
                    new SharedApplication();
                }
            }
        }
        return application;
    }

    // 通过反射ActivityThread获取当前Application
    private SharedApplication() {
        try {
            Class acThreadClass = Class.forName("android.app.ActivityThread");
            if (acThreadClass != null) {
                Method acThreadMethod = acThreadClass.getMethod("currentActivityThread");
                if (acThreadMethod != null) {
                    acThreadMethod.setAccessible(true);
                    // Invoked with a null receiver because currentActivityThread is a static
                    // method.
                    Object activityThread = acThreadMethod.invoke(null);
                    Method applicationMethod = activityThread.getClass().getMethod("getApplication");
                    if (applicationMethod != null) {
                        Object app = applicationMethod.invoke(activityThread);
                        application = (Application) app;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
