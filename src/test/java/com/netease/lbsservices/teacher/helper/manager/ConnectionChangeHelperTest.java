/*
 * Checks that the network helper's singleton passes a connectivity change on to a registered
 * listener. The active network is cleared, the system broadcast is sent and delivered, and the
 * listener must hear it exactly once as no network, disconnected.
 */
package com.netease.lbsservices.teacher.helper.manager;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.netease.lbsservices.teacher.helper.manager.interfaces.NetChangeListener;
import com.netease.lbsservices.teacher.helper.util.NetUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConnectionChangeHelperTest {

    /** The system's connectivity broadcast reaches a listener through the receiver the start registers. */
    @Test
    public void aLostNetworkReachesTheListener() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> heard = new ArrayList<>();
        // Starts the helper on the application before the listener is added and before the
        // broadcast is sent.
        ConnectionChangeHelper.getInstance().getCurrentNetType(app);
        NetChangeListener listener = (type, connected) -> heard.add(type + " " + connected);
        ConnectionChangeHelper.getInstance().addNetChangeListener(listener);

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network is the case the listener must report as NetUtil.NONE with connected
        // false.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Delivers the queued broadcast on the main looper; without this the list would still be
        // empty.
        shadowOf(Looper.getMainLooper()).idle();
        // Removed before the asserts, so the shared singleton keeps no listener into later tests
        // even when an assert fails.
        ConnectionChangeHelper.getInstance().removeNetChangeListener(listener);

        assertEquals(1, heard.size());
        assertEquals(NetUtil.NONE + " false", heard.get(0));
    }
}
