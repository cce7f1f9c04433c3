package com.netease.epay.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.netease.epay.sdk.base.event.EpayEvent;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.core.EpayCallBack;
import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.core.EpayInitParams;
import com.netease.epay.sdk.core.UserCredentials;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

import stubs.server.EpayStandIn;
import stubs.server.StandInHost;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the payment SDK's flows as a user would: the run's stand-in server, the app's sign-in to
 * the SDK, the screens it opens and the results it hands back.
 */
public final class EpayFlow {
    public final List<EpayEvent> results = new ArrayList<>();
    public final EpayCallBack callBack = results::add;
    public final EpayStandIn standIn;
    public final FragmentActivity host;

    public EpayFlow() throws Exception {
        standIn = StandInHost.server().epay();
        EpayHelper.init(new EpayInitParams(UserCredentials.initWithToken("token-student01", "student01", "key"), "{}", "sign"));
        host = Robolectric.setupActivity(FragmentActivity.class);
    }

    /** Starts the activity the app last asked for, as Android would. */
    public static Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static boolean hasNext() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Waits for the stand-in's answers, letting the app's clock run on meanwhile. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("no answer in time", System.currentTimeMillis() < end);
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        idle();
    }

    /** The latest message box the SDK showed, not counting its loading box; null while there is none. */
    public static AlertDialog message() {
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        return latest instanceof ProgressDialog ? null : latest;
    }

    /** No request of the SDK is under way: every reply that came is handed on to the screens' thread. */
    public static boolean replied() {
        try {
            Field client = HttpClient.class.getDeclaredField("client");
            client.setAccessible(true);
            return ((ThreadPoolExecutor) ((OkHttpClient) client.get(null)).dispatcher().executorService()).getActiveCount() == 0;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The view of the activity, or of a dialog page shown over it. */
    public static <T extends View> T view(Activity activity, int id) {
        T view = activity.findViewById(id);
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (view == null && f instanceof DialogFragment && f.getView() != null) {
                view = f.getView().findViewById(id);
            }
        }
        return view;
    }

    public static void type(Activity activity, int id, String text) {
        EditText input = view(activity, id);
        input.setText(text);
        idle();
    }

    public static void click(Activity activity, int id) {
        View view = view(activity, id);
        view.performClick();
        idle();
    }
}
