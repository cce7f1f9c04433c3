/*
 * Manages one app-wide playback session on the shared Core.player(). play attaches an optional
 * view, swaps the source and either starts playback or, on a non-wifi connection without mobile
 * permission, only posts a network-changed event. Static state is shared by every caller: a
 * url-to-position map capped at 16 entries, a weak activity reference, and the mute and
 * mobile-permission flags. Positions are saved before a source is replaced, paused or stopped, and
 * playDirect seeks back to them. setup must run first for keep-screen-on to apply, and release
 * resets the shared state.
 */
package com.netease.lbsservices.teacher.common.widget.player;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.netease.lbsservices.teacher.common.tinker.app.DelegateApplication;
import com.netease.lbsservices.teacher.common.widget.player.extension.VideoView;
import com.netease.lbsservices.teacher.common.widget.player.lib.Core;
import com.netease.lbsservices.teacher.common.widget.player.lib.Media;
import com.netease.lbsservices.teacher.common.widget.player.lib.Player;
import com.netease.lbsservices.teacher.common.widget.player.lib.PlayerEvent;
import com.netease.lbsservices.teacher.helper.util.NetUtil;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

import user.common.log.DebugLog;

/**
 * 视频播放辅助类，用于管理全局播放状态
 */
public class PlayerHelper {
    private static final String TAG = "PlayerHelper";

    private static final int MAX_SIZE = 16; // 视频的播放记录最多保存16个

    /**
     * Insertion-ordered: putting a url that is already present keeps its slot, so eviction drops
     * the url first saved, not the one least recently updated.
     */
    private static LinkedHashMap<String, Long> positionMap = new LinkedHashMap<>();

    /**
     * Weak so the helper never keeps a finished activity alive; it is null until setup and cleared
     * by release, and then window flags are skipped.
     */
    private static WeakReference<Activity> activityWeakReference;

    /**
     * Saves the outgoing position unless the state is 3 or 0. A view is attached only when it
     * differs from the current NEVideoView2 component, so a null view keeps the current one. An
     * empty url does nothing.
     */
    public static void play(VideoView videoView, String url, Object extra) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        DebugLog.i(TAG, "play url==>>" + url);
        int preState = Core.player().report().state();
        if (preState != 3 && preState != 0) {
            savePosition();
        }

        if (videoView != null && videoView != videoView()) {
            Core.player().addComponent(videoView);
        }

        Core.player().source(new Media(Uri.parse(url)));
        EventTrackerComp eventTrackerComp = Core.player().component(EventTrackerComp.class);
        if (eventTrackerComp != null) {
            eventTrackerComp.setData( extra );
        }

        // 非wifi情况下，发送网络事件而不直接播放
        if (!isAllowMobile && NetUtil.isConnected( DelegateApplication.getInstance() )
                && !NetUtil.isWifiConnected(DelegateApplication.getInstance())) {
            // Reached only when connected, not on wifi and without mobile permission; offline and
            // wifi both fall through to playDirect.
            PlayerEvent.post(VEvent.EVENT_NETWORK_CHANGED, false);
        } else {
            playDirect();
        }
    }

    /**
     * 更换播放源
     *
     * @param url:播放源
     */
    public static void playChange(String url, Object extra) {
        play(null, url, extra);
    }

    /**
     * Starts playback, then seeks to any stored position above 0. Example: the map holds
     * url→30000, so playback jumps to 30000; a missing or 0 entry plays from the start.
     */
    private static void playDirect() {
        DebugLog.i(TAG, "play direct");
        Core.player().prepare().play(true);
        String url = playUrl();
        if (positionMap.containsKey(url)) {
            long position = positionMap.get(url);
            if (position > 0) {
                Core.player().seekTo(position);
            }
        }

        if (activityWeakReference != null && activityWeakReference.get() != null) {
            activityWeakReference.get().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Saves and pauses only when isPlaying is true, so repeated calls are harmless.
     */
    public static void pause() {
        if (isPlaying()) {
            DebugLog.i(TAG, "pause");
            savePosition();
            Core.player().play(false);
        }
    }

    /**
     * Saves even when not playing; savePosition itself returns early when there is no source.
     */
    public static void savePositionAndStop() {
        savePosition();
        Core.player().stop();
    }

    /**
     * Keeps saved positions but detaches and releases the view, undoing the keep-screen-on flag
     * set by playDirect.
     */
    public static void stop() {
        if (Core.player().report() == null || Core.player().report().currentSource() == null) {
            return;
        }

        DebugLog.i(TAG, "stop");
        savePosition();
        Core.player().removeComponent(NEVideoView2.class).release();

        if (activityWeakReference != null && activityWeakReference.get() != null) {
            activityWeakReference.get().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Also revokes mobile permission, so the next metered play posts the event again; the mute
     * flag is not reset.
     */
    public static void release() {
        DebugLog.i(TAG, "release");
        if (positionMap != null) {
            positionMap.clear();
        }

        if (activityWeakReference != null) {
            activityWeakReference.clear();
        }

        isAllowMobile = false;

        Core.player().removeComponent(NEVideoView2.class).release();
    }

    /**
     * Records only once the duration is known (above 0). Example: with duration 60000, position
     * 60000 drops the entry so the next play starts at 0, and position 12000 is stored.
     */
    private static void savePosition() {
        Player.Report report = Core.player().report();
        if (report == null || report.currentSource() == null || report.currentSource().uri() == null) {
            return;
        }

        if (report.duration() > 0) {
            if (report.currentPosition() >= report.duration()) { // 如果停在了末尾，则把相关缓存清空
                positionMap.remove(report.currentSource().uri().toString());
            } else {
                savePosition(report.currentSource().uri().toString(), report.currentPosition());
            }
        }
    }

    /**
     * Overwrites any earlier value for the url and then trims the map so it holds at most MAX_SIZE
     * entries.
     */
    public static void savePosition(String url, long position) {
        if (TextUtils.isEmpty(url))
            return;

        positionMap.put(url, position);

        // 移除时间最久的
        if (positionMap.size() > MAX_SIZE) {
            // keySet iteration starts at the earliest inserted url.
            String oldUrl = positionMap.keySet().iterator().next();
            positionMap.remove(oldUrl);
        }
    }

    /**
     * An unknown or empty url gives 0, the same as a stored 0.
     */
    public static long getPosition(String url) {
        if (!TextUtils.isEmpty(url) && positionMap.containsKey(url)) {
            return positionMap.get(url);
        }

        return 0;
    }

    public static void removePosition(String url) {
        if (!TextUtils.isEmpty(url) && positionMap.containsKey(url)) {
            positionMap.remove(url);
        }
    }

    /**
     * Has an effect only after registerEventListener has added a tracker component.
     */
    public static void setInfo(String title, String subTitle) {
        EventTrackerComp eventTrackerComp = Core.player().component(EventTrackerComp.class);
        if (eventTrackerComp != null) {
            eventTrackerComp.update(title, subTitle);
        }
    }

    // 以上为基础接口


    private static boolean mIsMute = true;

    private static boolean isAllowMobile = false; // 是否允许流量播放，如果为允许，则不提示用户使用流量播放


    /**
     * Resumes playback when the network comes back only if the STATUS_MOBILE hint view is
     * showing; otherwise it pauses and posts the event.
     */
    public static void onNetTypeChanged(boolean isConnected) {
        // Returns at once when mobile playback is permitted or there is no source.
        if (isAllowMobile || Core.player().report() == null || Core.player().report().currentSource() == null)
            return;

        if (isConnected) { // wifi情况下判断是否需要开始播放
            NEVideoView2 videoView = Core.player().component(NEVideoView2.class);
            if (videoView != null) {
                MediaStatusComp statusComp = videoView.component(MediaStatusComp.class);
                View hintLayout = statusComp.getStatusView(MediaStatusComp.STATUS_MOBILE);
                // 当前需要提示
                if (hintLayout != null && hintLayout.getVisibility() == View.VISIBLE) {
                    // State 0 reattaches the view and restarts through playDirect, which restores
                    // the saved position; any state other than 3 or 0 whose play is not allowed
                    // just resumes.
                    if (Core.player().report().state() == 0) {
                        Core.player().addComponent(videoView);
                        PlayerHelper.playDirect();
                    } else if (Core.player().report().state() != 3
                            && Core.player().report().state() != 0
                            && !Core.player().report().allowPlay()) {
                        Core.player().play(true);
                    }
                    // Posted with true once the mobile hint is visible, whichever branch ran.
                    PlayerEvent.post(VEvent.EVENT_NETWORK_CHANGED, true);
                }
            }
        } else {
            // On disconnect it pauses only while playing, and unlike pause() it saves no position.
            if (isPlaying()) {
                Core.player().play(false);
                PlayerEvent.post(VEvent.EVENT_NETWORK_CHANGED, false);
            }
        }
    }

    /**
     * State 1 or 2 alone is not enough; allowPlay must also be true.
     */
    public static boolean isPlaying() {
        return Core.player().report() != null
                && (Core.player().report().state() == 2 || Core.player().report().state() == 1)
                && Core.player().report().allowPlay();
    }

    /**
     * Null when there is no source; the result is the key into positionMap.
     */
    public static String playUrl() {
        return (Core.player().report() == null || Core.player().report().currentSource() == null
                || Core.player().report().currentSource().uri() == null) ? null
                : Core.player().report().currentSource().uri().toString();
    }

    public static VideoView videoView() {
        return Core.player().component(NEVideoView2.class);
    }

    /**
     * Only the latest activity is kept, and it receives the keep-screen-on flag changes.
     */
    public static void setup(Activity activity) {
        activityWeakReference = new WeakReference<>(activity);
    }

    /**
     * Starts muted. Volume changes right away only in state 2; in other states just the flag
     * changes, and checkVolume applies it later.
     */
    public static void mute(boolean mute) {
        if (mute == mIsMute) // 已经为同一个状态
            return;

        DebugLog.i(TAG, "mute = " + mute);
        mIsMute = mute;
        if (Core.player().report() != null && Core.player().report().state() == 2) {
            Core.player().setVolume(mute ? 0 : 1);
        }
    }

    public static void toggleMute() {
        mute(!mIsMute);
    }

    public static void checkVolume() {
        // Volume 0 when muted and 1 otherwise, whatever the state.
        Core.player().setVolume(mIsMute ? 0 : 1);
    }

    /**
     * Each call creates and adds a new component; play and setInfo use whichever one
     * component(EventTrackerComp.class) returns.
     */
    public static void registerEventListener(EventTrackerComp.OnEventTrackerListener listener) {
        EventTrackerComp mEventComp = new EventTrackerComp();
        mEventComp.setOnEventListener(listener);
        Core.player().addComponent(mEventComp);
    }

    /**
     * Ignored unless the state is 1 or 2.
     */
    public static void setOrientation(int orientation) {
        if (Core.player().report() != null
                && (Core.player().report().state() == 2 || Core.player().report().state() == 1)) {
            MediaOrientationComp mediaOrientationComp = Core.player().component(NEVideoView2.class)
                    .component(MediaOrientationComp.class);
            mediaOrientationComp.setOrientation(orientation);
        }
    }

    public static void allowMobile() {
        // Stays set until release.
        isAllowMobile = true;
    }

    public static boolean isAllowMobile() {
        return isAllowMobile;
    }

    /**
     * Same resume branches as onNetTypeChanged, without the network or hint checks; returns when
     * no NEVideoView2 component is attached.
     */
    public static void restartPlay() {
        NEVideoView2 videoView = Core.player().component(NEVideoView2.class);
        if (videoView == null || Core.player() == null || Core.player().report() == null)
            return;

        if (Core.player().report().state() == 0) {
            Core.player().addComponent(videoView);
            PlayerHelper.playDirect();
        } else if (Core.player().report().state() != 3
                && Core.player().report().state() != 0
                && !Core.player().report().allowPlay()) {
            Core.player().play(true);
        }
    }
}
