/*
 * Drives the in-app web screen under Robolectric. The screen is started through the same intent
 * helper the app uses, and the JavaScript bridge object registered on its web view is called
 * directly with three handler names. Each call is checked by what it leaves behind: a toast, a
 * started activity, or a saved module file. The app's package signature is overwritten before the
 * screen is built, so the downloaded module cannot match it, and the main looper is idled after
 * each call because handler results are posted there.
 */
package com.netease.lbsservices.teacher.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.TextView;

import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.base.jsbridge.BridgeWebView;
import com.netease.lbsservices.teacher.helper.util.IntentUtils;
import com.netease.lbsservices.teacher.ui.bridgeAction.Template.VerifySignHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import stubs.server.StandInHost;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /** The page's bridge calls reach the common, demo and flexible handlers; a module not signed as the app is refused. */
    @Test
    public void pageBridgeCallsReachTheirHandlers() throws Exception {
        // The server is started before anything runs, so the page load and the module download
        // below have something to answer them.
        StandInHost.server();
        Application app = RuntimeEnvironment.getApplication();
        // Gives the app a fixed signature; the module served further down is checked against it
        // and must come out as not signed the same way.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3})};
        String url = System.getProperty("app.host") + "/pages/help.html";
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Going through the helper means the screen receives the URL and title extras as the app
        // really sends them; the started Intent is then replayed into a built WebViewActivity.
        IntentUtils.startInnerWebViewWithTitle(caller, url, "帮助");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        BridgeWebView web = page.findViewById(R.id.common_web_view);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("帮助", ((TextView) page.findViewById(R.id.activity_title)).getText().toString());
        // The object the page's JavaScript sees under BRIDGE_NAME; calling it from Java acts as
        // the page itself would.
        BridgeWebView.Bridge bridge = (BridgeWebView.Bridge) shadowOf(web).getJavascriptInterface(BridgeWebView.BRIDGE_NAME);

        bridge.callHandler("common", "已收到", "1");
        // Handler work is posted to the main looper, so the toast only exists after idling it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已收到", ShadowToast.getTextOfLatestToast());

        bridge.callHandler("demo", "", "2");
        shadowOf(Looper.getMainLooper()).idle();
        // The start comes through the application, not the activity, which is why it is read from
        // the app's shadow and must carry FLAG_ACTIVITY_NEW_TASK.
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals("haokeapp://schedule/6vydrv", detail.getDataString());
        assertTrue((detail.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        bridge.callHandler("flexible", "{\"method\":\"share\"}", "3");
        File module = new File(app.getDir("bridge", Context.MODE_PRIVATE), "ShareHandler.apk");
        byte[] served;
        try (InputStream in = StandInHost.class.getResourceAsStream("bridge/share.apk")) {
            // available() is taken as the whole resource length; the assertion on the read count
            // confirms that one read filled the array.
            served = new byte[in.available()];
            assertEquals(served.length, in.read(served));
        }
        // The download completes off the main thread, so this polls until the saved file reaches
        // the served size before comparing bytes.
        StandInHost.await(() -> module.length() == served.length);
        assertArrayEquals(served, Files.readAllBytes(module.toPath()));
        assertFalse(VerifySignHelper.isSameSignature(module.getAbsolutePath()));
        shadowOf(Looper.getMainLooper()).idle();
        // Because the module's signature differs from the app's, nothing is evaluated back into
        // the page, even after the looper is idled.
        assertNull(shadowOf(web).getLastEvaluatedJavascript());
    }
}
