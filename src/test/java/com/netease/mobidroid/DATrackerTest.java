/*
 * Checks DATracker's events as the StandInHost receiver gets them, in batches whose data array
 * holds the events. enable() clears the tracker's static instance and enables a new one on the
 * current application. received() polls every batch for the first event with a given id that a
 * predicate accepts. The tests cover a timed event with app fields and super properties, page
 * views of activities and of fragments tracked as screens, the web view bridge, profile events,
 * and named screens and failed missions. CourseListActivity, ScreensActivity and CourseFragment
 * are the pages used by the page-view checks.
 */
package com.netease.mobidroid;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.lbsservices.teacher.helper.Product;
import com.netease.mobidroid.pageview.ActivityAutoTracker;
import com.netease.mobidroid.pageview.FragmentAutoTracker;
import com.netease.mobidroid.pageview.ScreenTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Map;
import java.util.function.Predicate;

import stubs.server.StandInHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
        // Super properties are added to each later event's attributes, as the grade check at the
        // end shows.
        tracker.registerSuperProperties(Collections.singletonMap("grade", "7"));
        tracker.trackTimer("watch");
        // The timer is recorded off the calling thread; waiting for it before sleeping keeps
        // costTime from falling under 30 ms.
        StandInHost.await(() -> tracker.currentTrackTimer().containsKey("watch"));
        Thread.sleep(30);
        tracker.trackEvent("watch", Collections.singletonMap("course", "c1"));

        // found[0] is the batch, which carries the app fields; found[1] is the matching event.
        final JSONObject[] found = new JSONObject[2];
        StandInHost.await(() -> {
            for (Object batch : StandInHost.receivedEvents()) {
                JSONArray data = ((JSONObject) batch).getJSONArray("data");
                for (int i = 0; i < data.size(); i++) {
                    // Scans every batch; if several events match, the last one found wins.
                    if ("watch".equals(data.getJSONObject(i).getString("eventId"))) {
                        found[0] = (JSONObject) batch;
                        found[1] = data.getJSONObject(i);
                    }
                }
            }
            return found[1] != null;
        });
        // Version, channel and key sit on the batch, not on each event.
        assertEquals("1.0", found[0].getString("appVersion"));
        assertEquals("0", found[0].getString("appChannel"));
        assertEquals("YOUR_DATRACKER_APP_KEY", found[0].getString("appKey"));
        assertEquals("e", found[1].getString("dataType"));
        // The 30 ms sleep sets the floor for the time since trackTimer.
        assertTrue(found[1].getLongValue("costTime") >= 30);
        JSONObject attributes = found[1].getJSONObject("attributes");
        assertEquals("c1", attributes.getString("course"));
        assertEquals("7", attributes.getString("grade"));
    }

    public static class CourseListActivity extends Activity {
    }

    public static class ScreensActivity extends FragmentActivity implements ActivityAutoTracker {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            // Id 7 is the container the fragments are added to below.
            container.setId(7);
            setContentView(container);
        }

        @Override
        public boolean trackFragmentAsScreen() {
            // Returning true makes the tracker report this activity's fragments as the screens.
            return true;
        }
    }

    public static class CourseFragment extends Fragment implements FragmentAutoTracker {
        @Override
        public String getScreenUrl() {
            return "app://course/" + getTag();
        }

        @Override
        public String getScreenTitle() {
            return "Course " + getTag();
        }

        @Override
        public Map<String, String> getTrackProperties() {
            return Collections.singletonMap("course", getTag());
        }
    }

    /**
     * Each test's application gets its own tracker, as the program's one application does (the
     * tracker follows the activities of the application it was enabled on).
     */
    private static DATracker enable() throws Exception {
        StandInHost.server();
        // Without clearing the static instance, enableTracker would hand back the tracker of an
        // earlier test's application.
        ReflectionHelpers.setStaticField(DATracker.class, "instance", null);
        Application app = RuntimeEnvironment.getApplication();
        return DATracker.enableTracker(app, "YOUR_DATRACKER_APP_KEY",
                Product.getChannelCode(app), Product.getAppVersionName(app), true, true);
    }

    /** The first event the receiver got with this id that the test accepts. */
    private static JSONObject received(final String eventId, final Predicate<JSONObject> accept) throws Exception {
        final JSONObject[] found = new JSONObject[1];
        StandInHost.await(() -> {
            for (Object batch : StandInHost.receivedEvents()) {
                JSONArray data = ((JSONObject) batch).getJSONArray("data");
                // The found[0] check stops the scan at the first accepted event, in batch order.
                for (int i = 0; i < data.size() && found[0] == null; i++) {
                    JSONObject event = data.getJSONObject(i);
                    if (eventId.equals(event.getString("eventId")) && accept.test(event)) {
                        found[0] = event;
                    }
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * An activity is a page view of its own; in an activity that tracks its fragments as screens
     * a resumed fragment is the page, with its url, title and properties and the previous page's
     * url as referrer, and a fragment that pauses leaves the current one in place.
     */
    @Test
    public void pageViewsOfActivitiesAndFragments() throws Exception {
        enable();
        // setup() runs the activity's lifecycle, which the tracker follows to report its page
        // view.
        Robolectric.buildActivity(CourseListActivity.class).setup();
        JSONObject list = received("da_screen", e -> "CourseListActivity".equals(e.getJSONObject("attributes").getString("$screenName")));
        assertEquals("pv", list.getString("dataType"));

        FragmentActivity activity = Robolectric.buildActivity(ScreensActivity.class).setup().get();
        CourseFragment first = new CourseFragment();
        CourseFragment second = new CourseFragment();
        // commitNow attaches both fragments before the resumes below are reported.
        activity.getSupportFragmentManager().beginTransaction().add(7, first, "1").add(7, second, "2").commitNow();
        DATracker.getInstance().onFragmentResume(first);
        // Resuming second after first makes first's url the referrer.
        DATracker.getInstance().onFragmentResume(second);
        JSONObject page = received("da_screen", e -> "2".equals(e.getJSONObject("attributes").getString("course"))).getJSONObject("attributes");
        assertEquals("ScreensActivity/CourseFragment", page.getString("$screenName"));
        assertEquals("Course 2", page.getString("$screenTitle"));
        assertEquals("app://course/2", page.getString("$url"));
        assertEquals("app://course/1", page.getString("$referrer"));

        DATracker.getInstance().onFragmentPause(first);
        // Pausing a fragment that is no longer current leaves the current one as it is.
        assertSame(second, ScreenTracker.getInstance().getCurrentFragment());
        DATracker.getInstance().onFragmentPause(second);
        // Pausing the current fragment clears it.
        assertNull(ScreenTracker.getInstance().getCurrentFragment());
    }

    /**
     * A web page shown with the tracker's bridge gets the signed-in user, and the events it
     * tracks reach the receiver as this user's.
     */
    @Test
    public void aWebPageGetsTheUserAndTracksThroughTheBridge() throws Exception {
        final DATracker tracker = enable();
        tracker.loginUser("u7");
        // loginUser takes effect later, so the user id is awaited before the web view reads it.
        StandInHost.await(() -> "u7".equals(tracker.getUserId()));
        WebView web = new WebView(RuntimeEnvironment.getApplication());
        tracker.showUpWebView(web, false);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // showUpWebView turns on JavaScript and registers the bridge under this name, which is
        // read back through the shadow.
        AppWebViewInterface bridge = (AppWebViewInterface) shadowOf(web).getJavascriptInterface("HubbleData_APP_JS_Bridge");

        // The bridge answers JavaScript with a JSON string holding the signed-in user.
        assertEquals("u7", new org.json.JSONObject(bridge.hubbledata_call_app()).getString("userId"));
        bridge.hubbledata_track("not json");
        // Well-formed JSON is accepted, with its eventId and attributes taken as the event.
        assertTrue(bridge.hubbledata_track("{\"eventId\":\"h5_enroll\",\"attributes\":{\"course\":\"c9\"}}"));
        // Any h5_enroll event is accepted.
        JSONObject event = received("h5_enroll", e -> true);
        // The event carries the user set through loginUser.
        assertEquals("u7", event.getString("userId"));
        assertEquals("e", event.getString("dataType"));
        assertEquals("c9", event.getJSONObject("attributes").getString("course"));
    }

    /** Profile changes reach the receiver as the user's profile events, each with its type. */
    @Test
    public void profileChangesReachTheReceiver() throws Exception {
        DATracker.People people = enable().getPeople();
        people.set("grade", "7");
        // A charge of 99.5 arrives as the string "99.5" under $amount, beside its properties.
        people.trackCharge(99.5, Collections.singletonMap("course", "c1"));
        people.setRealName("Li Hua");

        JSONObject set = received("da_user_profile", e -> "profile_set".equals(e.getString("$type")));
        assertEquals("7", set.getJSONObject("$userProfile").getString("grade"));
        JSONObject charge = received("da_user_profile", e -> "profile_charges".equals(e.getString("$type")));
        assertEquals("99.5", charge.getJSONObject("$userProfile").getString("$amount"));
        assertEquals("c1", charge.getJSONObject("$userProfile").getString("course"));
        JSONObject common = received("da_user_profile", e -> "profile_common".equals(e.getString("$type")));
        assertEquals("Li Hua", common.getJSONObject("$userProfile").getString("$realName"));
        // A profile_common event keeps its data under $userProfile and has no attributes.
        assertFalse(common.containsKey("attributes"));
    }

    /** A screen named by the app is a page view; a failed mission goes with its name and reason. */
    @Test
    public void namedScreensAndMissions() throws Exception {
        DATracker tracker = enable();
        tracker.trackScreen("Home");
        tracker.trackOnMissionFailed("pay", "no card");
        // The named screen is sent as a da_screen event, like an activity's.
        received("da_screen", e -> "Home".equals(e.getJSONObject("attributes").getString("$screenName")));
        // A failed mission is sent as da_f_mission, with its name and reason in the attributes.
        JSONObject failed = received("da_f_mission", e -> true).getJSONObject("attributes");
        assertEquals("pay", failed.getString("name"));
        assertEquals("no card", failed.getString("reason"));
    }
}
