/*
 * Drives the front/back helper through one activity's lifecycle under Robolectric. The test sets
 * the app process's importance in the shadow ActivityManager before each lifecycle step, so the
 * helper's check finds the wanted state. A StringBuilder records the listener's calls in order, so
 * the final text shows which calls came and how many times.
 */
package user.common.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppFrontBackHelperTest {

    /**
     * The helper keeps the live activity, tells once that the app went to the background when its
     * process is no longer in front, and that it came back at the next start in front.
     */
    @Test
    public void tellsBackAndFrontOnceEach() {
        Application app = RuntimeEnvironment.getApplication();
        // setImportance copies this name into the fake process entry, so the helper can find the
        // app's own process by name.
        app.getApplicationInfo().processName = app.getPackageName(); // as a device names it
        final StringBuilder told = new StringBuilder();
        AppFrontBackHelper helper = AppFrontBackHelper.getInstance();
        helper.register(app, new AppFrontBackHelper.OnAppStatusListener() {
            @Override
            public void onFront() {
                told.append("front ");
            }

            @Override
            public void onBack() {
                told.append("back ");
            }
        });
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // After setup the activity is resumed, and the helper must hold that same instance as the
        // top activity.
        assertSame(controller.get(), helper.getTopActivityContext());

        setImportance(app, ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        // There are two stops while the process is cached, with a start between them. The start
        // does not report front, and the second stop must not report back again, so exactly one
        // "back " is recorded.
        controller.pause().stop();
        controller.start().stop();
        assertEquals("back ", told.toString());
        // Front is reported only on a start made after the process is back in the foreground.
        setImportance(app, ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        controller.start();
        assertEquals("back front ", told.toString());

        controller.stop().destroy();
        // Destroying the only activity must clear the held top activity.
        assertNull(helper.getTopActivityContext());
        helper.unRegister(app);
    }

    /**
     * Replaces the whole fake process list with a single entry for this app's process, so each
     * call overwrites the importance set before.
     */
    private static void setImportance(Application app, int importance) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = app.getApplicationInfo().processName;
        info.importance = importance;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
    }
}
