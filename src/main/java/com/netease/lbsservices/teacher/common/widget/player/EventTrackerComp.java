/*
 * Tracks one playback session of an attached Player and forwards its milestones (prepare start and
 * completion, start, seek, stop, replay, finish) to an OnEventTrackerListener, always passing the
 * same mutable PlayerInfo. Player events arrive through onEvent, and state and prepare
 * notifications arrive through a listener registered on the player's report. A Handler loop
 * samples device-wide received bytes to estimate bandwidth, and state-1 notifications are counted
 * as stalls. Callbacks fire only after setData and a PLAYER_PREPARE event, and a new source or
 * update first closes any open session with stop and finish.
 */
package com.netease.lbsservices.teacher.common.widget.player;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.SystemClock;

import com.netease.lbsservices.teacher.common.widget.player.lib.Component;
import com.netease.lbsservices.teacher.common.widget.player.lib.Events;
import com.netease.lbsservices.teacher.common.widget.player.lib.Player;
import com.netease.lbsservices.teacher.common.widget.player.lib.SimplePlayerListener;
import com.netease.lbsservices.teacher.common.widget.player.lib.event.Event;
import com.netease.lbsservices.teacher.common.widget.player.lib.failure.PlayerFailure;

import user.common.log.DebugLog;

public class EventTrackerComp implements Component {

    private static final String TAG = "EventTracker";
    /**
     * The first bandwidth sample runs 200 ms after prepare; later samples run every 2 s.
     */
    private static final int FIRST_UPDATE_BANDWIDTH_METER_INTERVAL = 200;
    private static final int UPDATE_BANDWIDTH_METER_INTERVAL = 2 * 1000;

    private Player player;
    /**
     * The same instance is handed to every callback and is later mutated and cleared, so a
     * listener sees later changes to any reference it keeps.
     */
    private PlayerInfo playerInfo = new PlayerInfo();
    private String videoUrl;
    private OnEventTrackerListener mOnEventTrackerListener;

    private long mStartTimeStamp;
    private long mTotalBytes;
    private long mStartBytes;
    /**
     * Running value: (previous + current bandwidth) / stall count; with samples 100 then 300 it
     * becomes (0+100)/1 = 100, then (100+300)/2 = 200.
     */
    private long mStuckBandwidth;
    private int mStuckTimes;
    private long mCurrentBandwidth;
    /**
     * mPreparing keeps state-1 notifications during preparation out of the stall count;
     * mSeekToBuffer does the same for the first one after a seek.
     */
    private boolean mPreparing;
    private boolean mSeekToBuffer;

    private Player.Report.Listener listener = new SimplePlayerListener() {
        @Override
        public void onPrepared() {
            super.onPrepared();
            if (isValid()) {
                mOnEventTrackerListener.onPrepareCompleted(playerInfo);
            }
            // Cleared whether or not the callback fired, so stalls after preparation are counted.
            mPreparing = false;
        }

        @Override
        public void onError(PlayerFailure error) {
            super.onError(error);
            if (error != null) {
                error.toString();
            }
        }

        @Override
        public void onStateChanged(int state) {
            super.onStateChanged(state);
            // A seek flag is consumed by the first state-1 notification after it, so only that one
            // is excluded.
            if (state == 1) {
                if (!mPreparing && !mSeekToBuffer) {
                    mStuckTimes++;
                    // mStuckTimes was just incremented, so it is at least 1 here and the division
                    // is defined.
                    if (mStuckTimes > 0) {
                        mStuckBandwidth = (mStuckBandwidth + mCurrentBandwidth) / mStuckTimes;
                    }
                }
                if (mSeekToBuffer) {
                    mSeekToBuffer = false;
                }
            }
        }
    };

    @Override
    public void attach(Player player) {
        // A null player is ignored and any previously attached player stays in place.
        if (player != null) {
            this.player = player;
            this.player.report().addListener(listener);
        }
    }

    @Override
    public void detach() {
        // After detach, onEvent returns early because player is null, and no callbacks fire until
        // a listener is set again.
        playerInfo.clear();
        mOnEventTrackerListener = null;
        if (player != null) {
            player.report().removeListener(listener);
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(mBandwidthRunnable);
        }
        player = null;
    }

    void setOnEventListener(OnEventTrackerListener listener) {
        mOnEventTrackerListener = listener;
    }

    @Override
    public void onEvent(Event event) {
        // Every branch below reads player.report(), so events without an attached player are
        // dropped.
        if (player == null || player.report() == null) {
            return;
        }
        switch (event.getId()) {
            case Events.PLAYER_SOURCE:
                DebugLog.i(TAG, "source --- " + event.getObj());
                // Runs before videoUrl changes, so the previous session is closed while its data
                // is still in playerInfo.
                tryPreData();
                videoUrl = event.getObj().toString();
                break;

            case Events.PLAYER_PREPARE:
                // Removing pending callbacks before posting keeps a single sampling loop running
                // across repeated prepares.
                mHandler.removeCallbacks(mBandwidthRunnable);
                mStartTimeStamp = SystemClock.uptimeMillis();
                mPreparing = true;
                mSeekToBuffer = false;
                mStartBytes = TrafficStats.getTotalRxBytes();
                mTotalBytes = mStartBytes;
                mHandler.postDelayed(mBandwidthRunnable, FIRST_UPDATE_BANDWIDTH_METER_INTERVAL);
                // A non-zero timestamp is one of the conditions in isValid, so nothing is reported
                // for a session before its prepare.
                final long timestamp = System.currentTimeMillis();
                DebugLog.i(TAG, "新的播放 " + timestamp);
                playerInfo.timestamp = timestamp;
                if (isValid()) {
                    mOnEventTrackerListener.onPrepareStart(playerInfo);
                }
                break;

            case Events.PLAYER_CHANGE_PLAY:
                // The event object is a Boolean: true reports onStart, false reports onStop.
                boolean play = (boolean) event.getObj();
                playerInfo.positionScale = getPositionScale();
                if (play) {
                    DebugLog.i(TAG, "开始播放");
                    if (isValid()) {
                        mOnEventTrackerListener.onStart(playerInfo);
                    }
                } else {
                    DebugLog.i(TAG, "停止播放");
                    if (isValid()) {
                        mOnEventTrackerListener.onStop(playerInfo);
                    }
                }
                break;

            case Events.PLAYER_SEEK_TO:
                mSeekToBuffer = true;
                break;

            case Events.PLAYER_STOP:
                mHandler.removeCallbacks(mBandwidthRunnable);
                playerInfo.positionScale = getPositionScale();
                // onStop is sent only while the report allows play, but onFinish is always
                // attempted.
                if (player.report().allowPlay()) {
                    DebugLog.i(TAG, "停止播放");
                    if (isValid()) {
                        mOnEventTrackerListener.onStop(playerInfo);
                    }
                }
                DebugLog.i(TAG, "播放结束");
                if (isValid()) {
                    mOnEventTrackerListener.onFinish(playerInfo);
                }
                break;

            case Events.PLAYER_RELEASE:
                mHandler.removeCallbacks(mBandwidthRunnable);
                // Closes the open session only when data is set and the reported state is neither
                // 0 nor 3; it then clears playerInfo, so setData is needed before the next session
                // reports.
                if (playerInfo.data != null && player.report().state() != 3
                        && player.report().state() != 0) {
                    report();
                    // 停止，手动触发结束
                    playerInfo.positionScale = getPositionScale();
                    if (player.report().allowPlay()) {
                        DebugLog.i(TAG, "停止播放");
                        if (isValid()) {
                            mOnEventTrackerListener.onStop(playerInfo);
                        }
                    }
                    DebugLog.i(TAG, "播放结束");
                    if (isValid()) {
                        mOnEventTrackerListener.onFinish(playerInfo);
                    }
                    playerInfo.clear();
                }
                break;

            case VEvent.EVENT_SEEK_MANUAL:
                // The event object is a Long target position, and the scale is computed from it
                // rather than from the current position.
                long position = (long) event.getObj();
                DebugLog.i(TAG, "拖动到" + position);
                if (player.report().allowPlay()
                        && player.report().state() != 0
                        && player.report().state() != 3) {
                    if (isValid()) {
                        playerInfo.positionScale = getPositionScale(position);
                        mOnEventTrackerListener.onSeek(playerInfo);
                    }
                }
                break;

            case VEvent.EVENT_REPLAY_MANUAL:
                DebugLog.i(TAG, "重播");
                if (isValid()) {
                    mOnEventTrackerListener.onReplay(playerInfo);
                }
                break;
        }
    }

    private boolean isValid() {
        // All three must hold: a listener, data from setData, and a timestamp set by
        // PLAYER_PREPARE (reset to 0 by clear).
        return mOnEventTrackerListener != null && playerInfo.data != null && playerInfo.timestamp != 0;
    }

    private float getPositionScale() {
        return getPositionScale(player.report().currentPosition());
    }

    /**
     * Returns 0 when position or duration is not positive; otherwise position/duration, e.g. 30000
     * of 120000 gives 0.25.
     */
    private float getPositionScale(long position) {
        float positionScale = 0;
        if (position > 0) {
            final long duration = player.report().duration();
            if (duration > 0) {
                positionScale = 0;
                try {
                    positionScale = position * 1.0F / player.report().duration();
                } catch (Exception e) {
                }
                DebugLog.i(TAG, "positionScale = " + positionScale);
            }
        }
        return positionScale;
    }

    public void setData(Object obj) {
        playerInfo.data = obj;
    }

    /**
     * The previous session is closed and cleared first, so from and current land on a fresh
     * PlayerInfo whose data is null until setData is called again.
     */
    public void update(String from, String current) {
        tryPreData();
        playerInfo.from = from;
        playerInfo.current = current;
    }

    /**
     * Player is read only when data is set, so with data present an attached player is required.
     */
    private void tryPreData() {
        if (playerInfo.data != null && player.report().state() != 3
                && player.report().state() != 0) {
            report();
            // 停止，手动触发结束
            playerInfo.positionScale = getPositionScale();
            if (player.report().allowPlay()) {
                DebugLog.i(TAG, "停止播放");
                if (isValid()) {
                    mOnEventTrackerListener.onStop(playerInfo);
                }
            }
            DebugLog.i(TAG, "播放结束");
            if (isValid()) {
                mOnEventTrackerListener.onFinish(playerInfo);
            }
            playerInfo.clear();
        }
    }

    /**
     * Divides the byte delta by a fixed 2 s whatever time has actually passed (e.g. 400000 bytes
     * gives 200000), then reschedules itself until removeCallbacks stops it.
     */
    private Runnable mBandwidthRunnable = new Runnable() {
        @Override
        public void run() {
            long currentTotalBytes = TrafficStats.getTotalRxBytes();
            mCurrentBandwidth = (int) ((currentTotalBytes - mTotalBytes) / (UPDATE_BANDWIDTH_METER_INTERVAL * 1.0f / 1000));
            mTotalBytes = currentTotalBytes;
            mHandler.postDelayed(mBandwidthRunnable, UPDATE_BANDWIDTH_METER_INTERVAL);
        }
    };

    /**
     * A no-argument Handler binds to the looper of the constructing thread, which therefore must
     * have one; the runnable runs there.
     */
    private Handler mHandler = new Handler();

    /**
     * Zeroes the stall and bandwidth counters when a session closes; it does not stop the sampling
     * loop.
     */
    private void report() {
        mStuckTimes = 0;
        mStuckBandwidth = 0;
        mTotalBytes = 0;
        mStartBytes = 0;
        mCurrentBandwidth = 0;
        mStartTimeStamp = 0;
    }

    /**
     * Session payload passed to every OnEventTrackerListener callback; clear resets all fields,
     * and toString always returns an empty string.
     */
    public static class PlayerInfo {
        public Object data;
        public long timestamp;
        public float positionScale;

        public String from;
        public String current;

        void clear() {
            timestamp = 0;
            positionScale = 0;
            data = null;
            from = null;
            current = null;
        }

        @Override
        public String toString() {
            return "";
        }
    }

    /**
     * Within a session the calls arrive as onPrepareStart, then onPrepareCompleted, start, seek
     * and stop notifications, and onFinish when it ends; each needs isValid to hold.
     */
    public interface OnEventTrackerListener {
        void onPrepareStart(PlayerInfo playerInfo);

        void onPrepareCompleted(PlayerInfo playerInfo);

        void onStart(PlayerInfo playerInfo);

        void onSeek(PlayerInfo playerInfo);

        void onStop(PlayerInfo playerInfo);

        void onReplay(PlayerInfo playerInfo);

        void onFinish(PlayerInfo playerInfo);
    }
}
