package com.netease.lbsservices.teacher.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.widget.player.MediaControlComp;
import com.netease.lbsservices.teacher.common.widget.player.MediaStatusComp;
import com.netease.lbsservices.teacher.common.widget.player.NEVideoView2;
import com.netease.lbsservices.teacher.common.widget.player.PlayerHelper;
import com.netease.lbsservices.teacher.common.widget.player.exoplayer.ExoPlayer;
import com.netease.lbsservices.teacher.common.widget.player.extension.StatusComp;
import com.netease.lbsservices.teacher.common.widget.player.lib.Core;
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
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    /** The teacher video of the course s-chn3-hz (app-data.json), two minutes long. */
    private static final String URL = "http://v1.vod.media.example/teacher/t-sun-1.mp4";

    @Before
    public void standIns() throws IOException {
        StandInHost.server();
    }

    /**
     * The teacher video's row on the course's detail screen opens the replay screen through the
     * link's intent filter; on the engine the start sets up it loads, plays, pauses, seeks, goes
     * full screen and back, ends on the replay view, and the playback reaches the analytics with
     * the link's from tag.
     */
    @Test
    public void theReplayLinkPlaysPausesSeeksAndGoesFullScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // On wifi the player starts without the mobile-data prompt, so this test never taps
        // continue.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity detail = Robolectric.buildActivity(DetailActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("haokeapp://schedule/s-chn3-hz"))).setup().get();
        RecyclerView rows = detail.findViewById(R.id.home_detail_recycle);
        // Scrolls the detail list 300 px on each poll until the video row is bound and its play
        // button exists.
        StandInHost.await(() -> {
            rows.scrollBy(0, 300);
            return detail.findViewById(R.id.detail_video_play) != null;
        });
        detail.findViewById(R.id.detail_video_play).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        // Resolving the started intent checks that the link's filter points at the replay screen.
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(VideoPlayerActivity.class.getName(), target.activityInfo.name);

        ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        VideoPlayerActivity activity = controller.get();
        NEVideoView2 videoView = (NEVideoView2) activity.findViewById(R.id.video_view);
        // The engine set up at start must be the ExoPlayer one, and it must have been handed the
        // teacher video's address.
        assertTrue(Core.player().config().getPlayer() instanceof ExoPlayer);
        assertEquals(URL, PlayerHelper.playUrl());
        MediaStatusComp status = videoView.component(MediaStatusComp.class);

        // Two seconds of looper time cover loading; after them the video plays and the loading tip
        // is gone.
        idle(Duration.ofSeconds(2));
        assertTrue(PlayerHelper.isPlaying());
        assertEquals(View.GONE, status.findViewById(R.id.tips_loading_progress).getVisibility());

        MediaControlComp control = videoView.component(MediaControlComp.class);
        // The first click shows the controls; the play button then toggles playback off.
        control.performClick();
        videoView.findViewById(R.id.video_control_btn_play).performClick();
        assertFalse(PlayerHelper.isPlaying());
        // While playback is paused, two more seconds must leave the reported position unchanged.
        long paused = Core.player().report().currentPosition();
        idle(Duration.ofSeconds(2));
        assertEquals(paused, Core.player().report().currentPosition());

        SeekBar seekBar = (SeekBar) videoView.findViewById(R.id.mediacontroller_seekbar);
        // The listener is driven by hand because setProgress alone does not call the start and
        // stop of tracking; the seek follows the stop.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seekBar);
        seekBar.setProgress(750);
        drag.onStopTrackingTouch(seekBar);
        idle(Duration.ofMillis(100));
        // Progress 750 must land at 90000 ms, three quarters of the two-minute video.
        assertEquals(90000, Core.player().report().currentPosition());
        // Resuming from 90 s leaves 30 s of video to play.
        videoView.findViewById(R.id.video_control_btn_play).performClick();
        assertTrue(PlayerHelper.isPlaying());

        // full screen, the device turns, and back leaves full screen before the screen
        videoView.findViewById(R.id.mediacontroller_zoom_in_out).performClick();
        assertSame(activity.getWindow().getDecorView(), videoView.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        // The configuration change under the landscape qualifiers must keep the same activity
        // instance rather than recreate it.
        controller.configurationChange(app.getResources().getConfiguration());
        assertSame(activity, controller.get());
        // Back leaves full screen and turns the screen to portrait, while the activity itself
        // stays open.
        activity.onBackPressed();
        assertNotSame(activity.getWindow().getDecorView(), videoView.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertFalse(activity.isFinishing());

        // to the end, then leaving the screen
        idle(Duration.ofSeconds(31));
        // The full-screen steps advanced no time, so 30 s remained from 90 s; the 31 s of idle
        // time runs one second past the end, which brings up the end view.
        assertEquals(View.VISIBLE, status.getStatusView(StatusComp.STATUS_END).getVisibility());
        // The screen is destroyed before the event check; the wait then polls until a batch
        // holding video_start has arrived.
        controller.pause().stop().destroy();
        // A one-slot array lets the lambda store what it finds.
        final JSONObject[] start = new JSONObject[1];
        StandInHost.await(() -> {
            // Each batch is a JSON object with a data array of events. Every batch is scanned, and
            // a later video_start overwrites an earlier one.
            for (Object batch : StandInHost.receivedEvents()) {
                JSONArray data = ((JSONObject) batch).getJSONArray("data");
                for (int i = 0; i < data.size(); i++) {
                    if ("video_start".equals(data.getJSONObject(i).getString("eventId"))) {
                        start[0] = data.getJSONObject(i).getJSONObject("attributes");
                    }
                }
            }
            return start[0] != null;
        });
        // The from tag must be the one the detail screen's link carried, and the event data must
        // be the played address.
        assertEquals("detailthvideo_enter", start[0].getString("from"));
        assertEquals(URL, start[0].getString("data"));
    }

    /** A replay address that nothing serves, as a push may name it: the screen shows the load error. */
    @Test
    public void aReplayThatNothingServesShowsTheLoadError() {
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("haokeapp://videoplayer?videoPath=http://v1.vod.media.example/replay/none.mp4"));
        ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class, link).setup();
        VideoPlayerActivity activity = controller.get();
        // The continue button is pressed first, then one second of looper time lets the load fail.
        activity.findViewById(R.id.continue_btn).performClick();
        idle(Duration.ofSeconds(1));
        NEVideoView2 videoView = (NEVideoView2) activity.findViewById(R.id.video_view);
        // The error status view holds its message in its first child.
        ViewGroup error = (ViewGroup) videoView.component(MediaStatusComp.class).getStatusView(StatusComp.STATUS_ERROR);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("视频加载失败", ((TextView) error.getChildAt(0)).getText().toString());
        // Destroyed here as well, so that no player outlives the test.
        controller.pause().stop().destroy();
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
