package com.netease.lbsservices.teacher.common.widget.player;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.widget.player.lib.Core;
import com.netease.lbsservices.teacher.common.widget.player.lib.PlayerConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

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

    private static final String URL = "http://vod.example/course/intro.mp4";

    @BeforeClass
    public static void standIns() throws IOException {
        StandInHost.server();
    }

    /**
     * The detail screen's inline video as DetailDelegate starts it, on the platform player: on
     * mobile data it asks first; then it loads, plays, and goes full screen and back through its
     * own back arrow (the replay screen's test pauses, seeks and plays to the end).
     */
    @Test
    public void theInlineVideoAsksOnMobileDataThenPlaysAndGoesFullScreen() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(60000, 500));
        Core.player().setup(new PlayerConfig.Builder().build());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        NEVideoView2 videoView = new NEVideoView2(activity);
        parent.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        activity.setContentView(parent);

        // DetailDelegate: setup in init, then on BannerVideoRefresh
        PlayerHelper.setup(activity);
        videoView.setExtraCallback(new NEVideoView2.SimpleExtraCallback() {
            @Override
            public String getTitle() {
                return "    ";
            }
        });
        PlayerHelper.play(videoView, URL, null);
        MediaStatusComp status = videoView.component(MediaStatusComp.class);
        // the device is on mobile data: the prompt shows instead of playing
        View prompt = status.getStatusView(MediaStatusComp.STATUS_MOBILE);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        assertFalse(PlayerHelper.isPlaying());
        prompt.findViewById(R.id.continue_btn).performClick();
        assertEquals(View.VISIBLE, status.findViewById(R.id.tips_loading_progress).getVisibility());

        idle(Duration.ofSeconds(1));
        assertTrue(PlayerHelper.isPlaying());
        assertEquals(View.GONE, status.findViewById(R.id.tips_loading_progress).getVisibility());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        idle(Duration.ofSeconds(5));
        TextView position = (TextView) videoView.findViewById(R.id.mediacontroller_time_current);
        assertEquals("00:05", position.getText().toString());
        assertEquals("01:00", ((TextView) videoView.findViewById(R.id.mediacontroller_time_total)).getText().toString());

        // full screen: the view moves into the decor view and the screen turns
        videoView.findViewById(R.id.mediacontroller_zoom_in_out).performClick();
        assertSame(activity.getWindow().getDecorView(), videoView.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(View.VISIBLE, videoView.findViewById(R.id.video_player_back).getVisibility());
        RuntimeEnvironment.setQualifiers("+land");
        // back from full screen puts the view back in its place
        videoView.findViewById(R.id.video_player_back).performClick();
        assertSame(parent, videoView.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");

        PlayerHelper.release();
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
