package com.netease.lbsservices.teacher.common.widget.player;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.ui.activity.detail.DetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.time.Duration;

import stubs.server.StandInHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailVideoTest {

    @Before
    public void standIns() throws IOException {
        // Runs before every test rather than once per class.
        StandInHost.server();
    }

    /**
     * The course's video on its detail screen, opened by the course's link: the banner's play
     * button starts it inline; on mobile data it asks first; then it loads, plays, and goes full
     * screen and back through its own back arrow (the replay screen's test pauses, seeks and plays
     * to the end).
     */
    @Test
    public void theInlineVideoAsksOnMobileDataThenPlaysAndGoesFullScreen() throws Exception {
        ActivityController<DetailActivity> controller = openAndPlay();
        DetailActivity activity = controller.get();
        NEVideoView2 videoView = (NEVideoView2) activity.findViewById(R.id.video_view);
        ViewGroup parent = (ViewGroup) videoView.getParent();
        MediaStatusComp status = videoView.component(MediaStatusComp.class);
        // the device is on mobile data: the prompt shows instead of playing
        View prompt = status.getStatusView(MediaStatusComp.STATUS_MOBILE);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        assertFalse(PlayerHelper.isPlaying());
        prompt.findViewById(R.id.continue_btn).performClick();
        // The loading indicator shows at once on continue, before any looper time has passed.
        assertEquals(View.VISIBLE, status.findViewById(R.id.tips_loading_progress).getVisibility());

        // Advancing the main looper's clock by one second lets the video load and start.
        idle(Duration.ofSeconds(1));
        assertTrue(PlayerHelper.isPlaying());
        assertEquals(View.GONE, status.findViewById(R.id.tips_loading_progress).getVisibility());
        // The window keeps the screen on while the video plays.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // After these five further seconds the current-time label reads 00:05 against a total of
        // 01:00, which is 60 s.
        idle(Duration.ofSeconds(5));
        TextView position = (TextView) videoView.findViewById(R.id.mediacontroller_time_current);
        assertEquals("00:05", position.getText().toString());
        assertEquals("01:00", ((TextView) videoView.findViewById(R.id.mediacontroller_time_total)).getText().toString());

        // full screen: the view moves into the decor view and the screen turns
        videoView.findViewById(R.id.mediacontroller_zoom_in_out).performClick();
        assertSame(activity.getWindow().getDecorView(), videoView.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(View.VISIBLE, videoView.findViewById(R.id.video_player_back).getVisibility());
        // Robolectric does not rotate on a requested orientation; applying the landscape qualifier
        // here reproduces the configuration change a device would make.
        RuntimeEnvironment.setQualifiers("+land");
        // back from full screen puts the view back in its place
        videoView.findViewById(R.id.video_player_back).performClick();
        assertSame(parent, videoView.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // Return to portrait so teardown runs in the orientation the screen asked for.
        RuntimeEnvironment.setQualifiers("+port");

        controller.pause().stop().destroy();
    }

    /**
     * The network rule of the inline video: on mobile data it waits behind the prompt; the
     * system's connectivity broadcast of wifi starts it, and one of mobile data pauses it with the
     * prompt again.
     */
    @Test
    public void theInlineVideoPlaysOnWifiAndWaitsOnMobileData() throws Exception {
        ActivityController<DetailActivity> controller = openAndPlay();
        DetailActivity activity = controller.get();
        NEVideoView2 videoView = (NEVideoView2) activity.findViewById(R.id.video_view);
        View prompt = videoView.component(MediaStatusComp.class).getStatusView(MediaStatusComp.STATUS_MOBILE);
        assertEquals(View.VISIBLE, prompt.getVisibility());

        // The wifi broadcast starts playback; the one-second idle gives it time to load.
        network(activity, ConnectivityManager.TYPE_WIFI);
        idle(Duration.ofSeconds(1));
        assertTrue(PlayerHelper.isPlaying());
        assertEquals(View.GONE, prompt.getVisibility());

        network(activity, ConnectivityManager.TYPE_MOBILE);
        // No idle is needed here, because network() already drained the main looper and the pause
        // happens inside the receiver.
        assertFalse(PlayerHelper.isPlaying());
        assertEquals(View.VISIBLE, prompt.getVisibility());

        controller.pause().stop().destroy();
    }

    /** Opens the course's detail by its link and taps the banner's play button. */
    private static ActivityController<DetailActivity> openAndPlay() throws InterruptedException {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("haokeapp://schedule/s-chn3-hz"));
        // setup() runs create, start and resume. The banner's play button appears only after the
        // details load, hence the wait.
        ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class, link).setup();
        DetailActivity activity = controller.get();
        StandInHost.await(() -> activity.findViewById(R.id.detail_banner_play) != null
                && activity.findViewById(R.id.detail_banner_play).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.detail_banner_play).performClick();
        return controller;
    }

    private static void network(Context context, int type) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments are the detailed state, the network type, a subtype of 0, available, and
        // CONNECTED.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
        // Receivers run on the main looper, so idle after broadcasting to have them done before
        // network() returns.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * idleFor moves the main looper's clock forward and runs every post that falls due within the
     * duration.
     */
    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
