/*
 * Part of the stand-in for the NRTC audio/video engine (native, can't be had here): the events
 * the engine reports, as RtsSession and the AVChat layer take them.
 */
package com.netease.nrtc.engine.rawapi;

import com.netease.nrtc.sdk.common.AudioFrame;
import com.netease.nrtc.sdk.common.VideoFrame;
import com.netease.nrtc.sdk.common.statistics.NetStats;
import com.netease.nrtc.sdk.common.statistics.RtcStats;
import com.netease.nrtc.sdk.common.statistics.SessionStats;

import java.util.Set;

public interface IRtcEventHandler {
    void onJoinedChannel(int code, String sessionId, String audioSessionId, int connectionType);

    void onLeaveChannel(SessionStats stats);

    void onDisconnectServer(int code);

    void onProtocolIncompatible(int status);

    void onLiveEvent(int liveCode);

    void onAudioDeviceChanged(int prevDevice, Set availableDevices);

    void onUserJoined(long uid);

    void onUserLeave(long uid, RtcStats stats, int reason);

    void onUserMuteAudio(long uid, boolean muted);

    void onUserEnableVideo(long uid, boolean enabled);

    void onUserMuteVideo(long uid, boolean muted);

    void onConnectionTypeChanged(int newConnectionType);

    void onCallEstablished();

    void onAudioRecordingCompletion(String filePath);

    void onVideoFrameResolutionChanged(long uid, int width, int height, int rotate);

    boolean onVideoFrameFilter(VideoFrame videoFrame, boolean preview);

    boolean onAudioFrameFilter(AudioFrame audioFrame);

    void onVideoFpsReported(long uid, int fps);

    void onNetworkQuality(long uid, int quality, NetStats stats);

    void onSessionStats(SessionStats sessionStats);

    void onDeviceEvent(int code, String desc);

    void onVideoCapturerStarted(boolean result);

    void onVideoCapturerStopped();

    void onLowStorageSpaceWarning(long availableSpace);

    void onFirstVideoFrameAvailable(long uid);

    void onFirstVideoFrameRendered(long uid);

    void onTakeSnapshotResult(long uid, boolean success, String filePath);

    void onReportSpeaker(int volume, long[] uidArray, int[] level, int totalLevel);

    void onAVRecordingCompletion(long uid, String filePath);

    void onAudioMixingEvent(int event);
}
