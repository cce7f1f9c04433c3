/*
 * Checks the web page bridge of the SDK's web view screen: a JSON command passed to the bridge's
 * call method reaches its handler, and the reply comes back as a JavaScript call to the named
 * callback. Three commands are sent in turn: a device info query, an option that hides the title
 * bar, and an unknown command. The main looper is run after each so that its effect can be read.
 */
package com.netease.epay.sdk.base.hybrid;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.netease.epay.sdk.base.ui.FragmentLayoutActivity;
import com.netease.epay.sdk.base.ui.WebViewActivity;
import com.netease.epay.sdk.base.view.FragmentTitleBar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HybridTest {

    @Test
    public void pageCommandsReachTheirHandlers() throws Exception {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("url", "about:blank")).setup().get();
        // The page's first child is the title bar and its second is the WebView the bridge is
        // registered on.
        ViewGroup page = (ViewGroup) activity.getSupportFragmentManager()
                .findFragmentById(FragmentLayoutActivity.FRAGMENT_LAYOUT_ID).getView();
        View titleBar = page.getChildAt(0);
        WebView webView = (WebView) page.getChildAt(1);
        ShadowWebView shadow = shadowOf(webView);
        Hybrid bridge = (Hybrid) shadow.getJavascriptInterface(Hybrid.JS_INTERFACE_NAME);

        bridge.call("{\"command\":\"getDeviceInfo\",\"callbackId\":\"7\",\"callback\":\"onNative\"}");
        // Running the queued main thread work lets the reply reach the WebView before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadow.getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("onNative("));
        // The reply has the form onNative(json), so cutting the prefix and the closing parenthesis
        // leaves the JSON object.
        JSONObject rep = new JSONObject(js.substring("onNative(".length(), js.length() - 1));
        assertEquals("7", rep.getString("callbackId"));
        assertEquals(0, rep.getInt("code"));
        assertEquals("5.0.0", rep.getJSONObject("data").getString("sdkVersion"));

        assertTrue(titleBar instanceof FragmentTitleBar);
        // the bar has a bar's height and the web page the rest (the host's WebView is measured but takes no frame)
        assertTrue(webView.getMeasuredHeight() > titleBar.getHeight());
        assertEquals(page.getHeight() - titleBar.getHeight(), webView.getMeasuredHeight());
        bridge.call("{\"command\":\"setWebViewOption\",\"data\":{\"hideLeftBtns\":true}}");
        shadowOf(Looper.getMainLooper()).idle();
        // With hideLeftBtns set, the whole bar is gone, not only its left buttons.
        assertEquals(View.GONE, titleBar.getVisibility());

        bridge.call("{\"command\":\"noSuchCommand\",\"callbackId\":\"8\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // An unknown command still gets an answer, with code 404 in the reply.
        assertTrue(shadow.getLastEvaluatedJavascript().contains("\"code\":404"));
    }
}
