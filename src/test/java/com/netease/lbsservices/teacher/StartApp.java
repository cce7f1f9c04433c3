package com.netease.lbsservices.teacher;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.lbsservices.teacher.application.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import stubs.server.StandInHost;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the stand-ins and points app.host at them, starts the program
 * under Robolectric through the manifest's application and its LAUNCHER activity, runs the main
 * looper until the first screen's text has settled and the home list has its rows, then prints
 * that text and draws the screen to target/start.png. The screen is a tall phone's, so that the
 * home's courses show below its header. Run it with: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1000dp")
public class StartApp {

    /**
     * The text counts as settled once it has not changed for 2 s and the home list has rows.
     */
    private static final long SETTLED_MILLIS = 2000;
    /**
     * After 30 s the loop ends whatever the state, and the text and screen are taken as they are.
     */
    private static final long MAX_MILLIS = 30000;

    @BeforeClass
    public static void standIns() throws IOException {
        // Runs once for the class, before the test; the app.host printed below is the value it
        // sets.
        StandInHost.server();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("started " + app.getClass().getName() + ", stand-ins at " + System.getProperty("app.host"));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Without a LAUNCHER activity the test still passes, having checked only that the
        // application starts.
        if (launch == null) {
            System.out.println("the manifest has no LAUNCHER activity yet: the application alone started");
            return;
        }
        // The class is taken from the launch intent, so whichever activity the manifest marks is
        // the one run.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        View screen = activity.getWindow().getDecorView();
        // Null when the screen has no home_recycle; hasRows then answers true.
        View homeList = screen.findViewById(R.id.home_recycle);

        String text = "";
        long start = System.currentTimeMillis();
        long changed = start;
        // For example, rows that appear at 3 s and text that last changes at 4.1 s end the loop at
        // about 6.1 s.
        while ((System.currentTimeMillis() - changed < SETTLED_MILLIS || !hasRows(homeList))
                && System.currentTimeMillis() - start < MAX_MILLIS) {
            // The real sleep gives background threads time to post their results; idle() then runs
            // what they posted on the main looper.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            String now = text(screen, new StringBuilder()).toString();
            if (!now.equals(text)) {
                text = now;
                changed = System.currentTimeMillis();
            }
        }
        System.out.println("--- " + launcher.getSimpleName() + " ---\n" + text);

        // The bitmap takes the decor view's laid-out size, which follows the w360dp-h1000dp
        // qualifier.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen drawn to target/start.png");
    }

    /** No home list, or one with rows. */
    private static boolean hasRows(View list) {
        // Anything other than a RecyclerView, null included, counts as ready, so the loop then
        // only waits for the text to settle.
        return !(list instanceof RecyclerView) || ((RecyclerView) list).getAdapter() != null
                && ((RecyclerView) list).getAdapter().getItemCount() > 0;
    }

    /** The text of the shown TextViews, one a line, in layout order. */
    private static StringBuilder text(View view, StringBuilder out) {
        // Invisible and gone views hide their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Buttons and edit fields are TextViews too, so their text counts. Empty ones add no line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
