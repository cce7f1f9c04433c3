/*
 * Checks the layout-check tool of a debug build. PandoraService is created from the intent the app
 * started it with, an ordinary activity is shown, and the overlay laid over it is found by its
 * tag. A tap on a text view shows a tip with its class, colour and size. Turning the mode switch
 * off hides the tip, and pausing the activity removes the overlay.
 */
package com.prirovio.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.prirovio.R;
import com.prirovio.activity.LayoutApp.LayoutCheckController;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import user.common.CommonConstants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PandoraServiceTest {

    /**
     * Set before any test so the app runs as a debug build; releaseBuild puts it back for later
     * test classes.
     */
    @BeforeClass
    public static void debugBuild() {
        CommonConstants.DebugPackage = true;
    }

    @AfterClass
    public static void releaseBuild() {
        CommonConstants.DebugPackage = false;
    }

    /**
     * Started by the start of a debug build, the tool lays the layout check over the activity
     * that comes to the front; a tap marks the text under it and tells its colour and size, the
     * switch turns to marking by itself, and the check leaves the activity when it pauses.
     */
    @Test
    public void theLayoutCheckMarksTheTappedTextOfTheActivityInFront() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent started;
        // Skips services started before it until reaching the intent for PandoraService, so the
        // service is created with the exact intent the app sent.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!PandoraService.class.getName().equals(started.getComponent().getClassName()));
        Robolectric.buildService(PandoraService.class, started).create();

        // an activity of the app (the check leaves the tool's own activities alone)
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        LinearLayout layout = new LinearLayout(controller.get());
        TextView title = new TextView(controller.get());
        title.setText("Course");
        // This colour and the 16 dp size are what the tip must report after the tap.
        title.setTextColor(0xff336699);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        layout.addView(title);
        controller.get().setContentView(layout);
        controller.start().resume().visible();
        // Idling runs the main-looper work that attaches the overlay to the resumed activity.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup decor = (ViewGroup) controller.get().getWindow().getDecorView();
        View host = decor.findViewWithTag("layout_app");
        TextView tip = host.findViewById(R.id.mark_tip);
        // Nothing has been tapped yet, so the tip is hidden.
        assertEquals(View.GONE, tip.getVisibility());

        int[] at = new int[2];
        title.getLocationInWindow(at);
        // Taps the centre of the title, worked out from its window location and its size.
        tap(decor, at[0] + title.getWidth() / 2, at[1] + title.getHeight() / 2);
        assertEquals(View.VISIBLE, tip.getVisibility());
        // The assert message is the tip text itself, shown if the prefix does not match.
        assertTrue(tip.getText().toString(), tip.getText().toString().startsWith("TextView,颜色: 0xff336699,字体: 16.0 dp"));

        Switch mode = host.findViewById(R.id.layout_app_mark_style);
        // Unchecking the switch changes its label to auto marking and hides the tip of the tapped
        // text.
        mode.setChecked(false);
        assertEquals("自动标注", mode.getText().toString());
        assertEquals(View.GONE, tip.getVisibility());

        controller.pause();
        // Pausing removes the overlay from the decor view; the controller singleton is then
        // cleared so no later test sees it.
        assertNull(decor.findViewWithTag("layout_app"));
        LayoutCheckController.getInstance().removeUiController();
    }

    /**
     * Sends a down and an up at the same point and time, recycling each event after dispatch.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }
}
