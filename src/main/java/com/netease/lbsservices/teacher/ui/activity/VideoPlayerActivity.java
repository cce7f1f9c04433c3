package com.netease.lbsservices.teacher.ui.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.widget.player.NEVideoView2;
import com.netease.lbsservices.teacher.common.widget.player.PlayerHelper;
import com.netease.lbsservices.teacher.common.widget.player.UserBehaviorTracker;
import com.netease.lbsservices.teacher.common.widget.player.lib.Events;
import com.netease.lbsservices.teacher.common.widget.player.lib.PlayerEvent;
import com.netease.lbsservices.teacher.common.widget.player.lib.utils.WindowUtils;

/**
 * The replay screen: plays the video that haokeapp://videoplayer?videoPath=...[&&from=tag] names
 * (past lessons, the tabhistory push, IntentUtils.startInnerVideo) in an NEVideoView2, which goes
 * full screen from its own controls. The tracked playback carries the schedule (extra
 * EXTRA_SCHEDULE_HASHID, else the path) and the link's from tag.
 */
public class VideoPlayerActivity extends Activity {

    private static final String EXTRA_SCHEDULE_HASHID = "EXTRA_SCHEDULE_HASHID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_player_activity);
        NEVideoView2 videoView = (NEVideoView2) findViewById(R.id.video_view);

        Uri data = getIntent().getData();
        // A launch without a data link, or without videoPath, passes a null path to the player.
        String videoPath = data == null ? null : data.getQueryParameter("videoPath");
        String scheduleHashId = getIntent().getStringExtra(EXTRA_SCHEDULE_HASHID);

        // Setup and the tracker's registration come before setInfo and play, so the tracker is
        // listening for the whole session.
        PlayerHelper.setup(this);
        PlayerHelper.registerEventListener(new UserBehaviorTracker());
        // The tracker takes its labels before the source changes, so the new session keeps them.
        PlayerHelper.setInfo(data == null ? null : data.getQueryParameter("from"), videoPath);
        // The tracked id falls back to the path when the schedule extra is missing or empty.
        PlayerHelper.play(videoView, videoPath, TextUtils.isEmpty(scheduleHashId) ? videoPath : scheduleHashId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses whenever the screen is covered.
        PlayerHelper.pause();
    }

    @Override
    public void onBackPressed() {
        // Back leaves full screen first (as the controls' back arrow does), then the screen.
        if (WindowUtils.isScreenLandscape(this)) {
            // The player handles the orientation event itself, turning back to portrait as its own
            // back arrow does.
            PlayerEvent.post(Events.CONTROL_ORIENTATION_BTN_CLICK, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Released before super, so the player stops while its view still exists.
        PlayerHelper.release();
        super.onDestroy();
    }
}
