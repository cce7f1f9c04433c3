package com.netease.mobidroid;

import android.app.Application;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.lbsservices.teacher.helper.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import stubs.server.StandInHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DATrackerTest {

    /**
     * The tracker as the start enables it (once enabled, enableTracker hands back that tracker):
     * its events reach the receiver with the app's version and channel in their own fields, the
     * super properties, and the time since the event's timer started.
     */
    @Test
    public void aTimedEventReachesTheReceiverWithTheAppsVersionAndChannel() throws Exception {
        StandInHost.server();
        Application app = RuntimeEnvironment.getApplication();
        final DATracker tracker = DATracker.enableTracker(app, "YOUR_DATRACKER_APP_KEY",
                Product.getChannelCode(app), Product.getAppVersionName(app), true, true);
        tracker.registerSuperProperties(Collections.singletonMap("grade", "7"));
        tracker.trackTimer("watch");
        StandInHost.await(() -> tracker.currentTrackTimer().containsKey("watch"));
        Thread.sleep(30);
        tracker.trackEvent("watch", Collections.singletonMap("course", "c1"));

        final JSONObject[] found = new JSONObject[2];
        StandInHost.await(() -> {
            for (Object batch : StandInHost.receivedEvents()) {
                JSONArray data = ((JSONObject) batch).getJSONArray("data");
                for (int i = 0; i < data.size(); i++) {
                    if ("watch".equals(data.getJSONObject(i).getString("eventId"))) {
                        found[0] = (JSONObject) batch;
                        found[1] = data.getJSONObject(i);
                    }
                }
            }
            return found[1] != null;
        });
        assertEquals("1.0", found[0].getString("appVersion"));
        assertEquals("0", found[0].getString("appChannel"));
        assertEquals("YOUR_DATRACKER_APP_KEY", found[0].getString("appKey"));
        assertEquals("e", found[1].getString("dataType"));
        assertTrue(found[1].getLongValue("costTime") >= 30);
        JSONObject attributes = found[1].getJSONObject("attributes");
        assertEquals("c1", attributes.getString("course"));
        assertEquals("7", attributes.getString("grade"));
    }
}
