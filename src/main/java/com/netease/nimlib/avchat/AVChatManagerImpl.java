/*
 * Implements the AV chat manager over an RTC engine and also serves as that engine's event
 * handler, so NRtcImpl calls back into this object. A join needs enableRtc and a logged-in
 * account: joinRoom2 makes the engine and parks the callback in joining until onJoinedChannel
 * answers, and leave disposes the engine and resets room, chat id and the pending callback.
 * Settings made outside a room (speaker, audience role, local mute) are kept in fields, pushed to
 * the engine when one exists and pushed again right after a successful join. Engine events go on
 * to the registered observers, with uids turned into accounts by account.
 */
package com.netease.nimlib.avchat;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.AVChatStateObserverLite;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatChannelInfo;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatControlEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNetworkStats;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;
import com.netease.nimlib.sdk.avchat.model.AVChatOnlineAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.netease.nimlib.sdk.avchat.model.AVChatSessionStats;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoCapturer;
import com.netease.nrtc.NRtcImpl;
import com.netease.nrtc.engine.rawapi.IRtcEventHandler;
import com.netease.nrtc.sdk.common.AudioFrame;
import com.netease.nrtc.sdk.common.VideoFrame;
import com.netease.nrtc.sdk.common.statistics.NetStats;
import com.netease.nrtc.sdk.common.statistics.RtcStats;
import com.netease.nrtc.sdk.common.statistics.SessionStats;
import com.netease.nrtc.video.render.IVideoRender;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.im.ImServer;

/**
 * Multi-user rooms over the NRTC engine: a room is joined by name through NRtcImpl, which asks the
 * configuration server for the room's channel, with the uid the IM server gives the logged-in
 * account; the engine's members (uids) reach the observers as accounts. The audience role and local
 * mute go to the engine's send switch. Point-to-point calls, recording, mixing and external audio
 * are not in this engine.
 */
final class AVChatManagerImpl extends AVChatManager implements IRtcEventHandler {

    /**
     * One dispatch to a single observer; each and eachFull run it over the registered list.
     */
    private interface Event {
        void on(AVChatStateObserverLite observer);
    }

    /**
     * Copy-on-write, so an observer may register or unregister from inside a callback while each
     * or eachFull is still iterating.
     */
    private final List<AVChatStateObserverLite> observers = new CopyOnWriteArrayList<>();
    /**
     * Every value set through setParameter or setParameters, kept for getParameter and
     * getParameters whether or not an engine is running.
     */
    private final AVChatParameters parameters = new AVChatParameters();
    /**
     * Remote mutes are kept by account, not uid; muteRemoteAudio and muteRemoteVideo fill these
     * sets and the matching getters read them.
     */
    private final Set<String> remoteAudioMuted = new HashSet<>();
    private final Set<String> remoteVideoMuted = new HashSet<>();
    /**
     * These flags outlive a room; rtc is set from joinRoom2 until leave clears it, and joinRoom2
     * refuses a second join while it is set.
     */
    private boolean rtcEnabled, videoEnabled, speaker, audienceRole, localAudioMuted, localVideoMuted;
    private AVChatVideoCapturer capturer;
    private NRtcImpl rtc;
    private String room;
    /**
     * Parsed from the engine's session id on a successful join, and 0 outside a room.
     */
    private long chatId;
    /**
     * The join callback waiting for onJoinedChannel; it is cleared there so it fires at most once.
     */
    private AVChatCallback<AVChatData> joining;

    @Override
    public void createRoom(String roomName, String extension, final AVChatCallback<AVChatChannelInfo> callback) {
        // No server call is made, since rooms are joined by name in joinRoom2; the success is
        // posted through NimCore rather than run inside this call.
        NimCore.post(() -> callback.onSuccess(new AVChatChannelInfo()));
    }

    @Override
    public void joinRoom2(String channelName, AVChatType type, AVChatCallback<AVChatData> callback) {
        String me = NimCore.getAccount();
        // Three guards: RTC enabled, an account logged in (its uid names this client in the room)
        // and no engine already running. Example: a second joinRoom2 before leaving gets
        // RES_FORBIDDEN, while a join before enableRtc or before login gets RES_EXCEPTION.
        if (!rtcEnabled || me == null || rtc != null) {
            fail(callback, rtc != null ? ResponseCode.RES_FORBIDDEN : ResponseCode.RES_EXCEPTION);
            return;
        }
        // The engine gets this object as its event handler, so the outcome of the join arrives in
        // onJoinedChannel.
        rtc = new NRtcImpl(NimCore.getContext(), NimCore.getAppKey(), this, null);
        // room and joining are filled before joinChannel, so they are in place whenever the
        // engine's answer comes.
        room = channelName;
        joining = callback;
        // The uid is the IM server's number for the logged-in account; the room name goes in the
        // channelName entry of the join options.
        rtc.joinChannel(ImServer.uid(me), null, Collections.singletonMap("channelName", channelName));
    }

    @Override
    public void leaveRoom2(String roomId, AVChatCallback<Void> callback) {
        // Only the room currently held can be left: no room, or a different id, fails with
        // RES_ENONEXIST.
        if (rtc == null || !roomId.equals(room)) {
            fail(callback, ResponseCode.RES_ENONEXIST);
            return;
        }
        // The room is left at once; only the success report is posted.
        leave();
        NimCore.post(() -> callback.onSuccess(null));
    }

    private void leave() {
        if (rtc != null) {
            // The engine is disposed before rtc is cleared; afterwards the event handlers that
            // check rtc drop whatever the old engine still sends.
            rtc.dispose();
        }
        rtc = null;
        room = null;
        // Resetting the chat id makes getCurrentChatId report 0 once out of a room.
        chatId = 0;
        joining = null;
    }

    /**
     * Failures are posted through NimCore, never run inside the caller's call; a null callback is
     * accepted and simply gets nothing.
     */
    private static <T> void fail(final AVChatCallback<T> callback, final int code) {
        if (callback != null) {
            NimCore.post(() -> callback.onFailed(code));
        }
    }

    private void applyAudio() {
        if (rtc != null) {
            // One send switch carries both reasons to stay silent. Example: audience with the mic
            // on mutes; leaving the audience role while the mic is muted still mutes; only both
            // flags false unmutes. With no engine the flags wait for onJoinedChannel.
            rtc.muteLocalAudioStream(audienceRole || localAudioMuted);
        }
    }

    private void each(Event event) {
        for (AVChatStateObserverLite observer : observers) {
            event.on(observer);
        }
    }

    private void eachFull(Event event) {
        // Only observers that implement the full AVChatStateObserver pass, which is what lets the
        // callers of this method cast to it.
        for (AVChatStateObserverLite observer : observers) {
            if (observer instanceof AVChatStateObserver) {
                event.on(observer);
            }
        }
    }

    private static String account(long uid) {
        String account = ImServer.account(uid);
        // Falls back to the uid in decimal when the IM server knows no account for it, for example
        // uid 42 becomes "42".
        return account != null ? account : String.valueOf(uid);
    }

    @Override
    public boolean enableRtc() {
        rtcEnabled = true;
        return true;
    }

    @Override
    public boolean disableRtc() {
        // Leaving first means disabling never leaves an engine running; video is switched off too,
        // so enableVideo has to be called again after a later enableRtc.
        leave();
        rtcEnabled = false;
        videoEnabled = false;
        return true;
    }

    @Override
    public boolean enableVideo() {
        // Video can only be on while RTC is enabled: before enableRtc this stores and returns
        // false.
        videoEnabled = rtcEnabled;
        return videoEnabled;
    }

    @Override
    public boolean disableVideo() {
        videoEnabled = false;
        return true;
    }

    @Override
    public void observeAVChatState(AVChatStateObserverLite stateObserver, boolean register) {
        if (register) {
            observers.add(stateObserver);
        } else {
            observers.remove(stateObserver);
        }
    }

    @Override
    public boolean startVideoPreview() {
        // Reports success only when video is enabled and a capturer has been given through
        // setupVideoCapturer.
        return videoEnabled && capturer != null;
    }

    @Override
    public long getCurrentChatId() {
        return chatId;
    }

    @Override
    public boolean stopVideoPreview() {
        return true;
    }

    @Override
    public void setSpeaker(boolean enabled) {
        // The flag is kept even with no engine; onJoinedChannel applies it on the next join.
        speaker = enabled;
        if (rtc != null) {
            rtc.setSpeakerphoneOn(enabled);
        }
    }

    @Override
    public boolean speakerEnabled() {
        return speaker;
    }

    @Override
    public void setMicrophoneMute(boolean mute) {
        // The microphone mute and the local audio mute are one flag, so both getters agree.
        muteLocalAudio(mute);
    }

    @Override
    public boolean isMicrophoneMute() {
        return localAudioMuted;
    }

    @Override
    public void muteLocalVideo(boolean mute) {
        localVideoMuted = mute;
    }

    @Override
    public boolean isLocalVideoMuted() {
        return localVideoMuted;
    }

    @Override
    public void muteLocalAudio(boolean mute) {
        localAudioMuted = mute;
        // Goes through applyAudio so the audience role keeps the stream silent even when the mic
        // is unmuted.
        applyAudio();
    }

    @Override
    public boolean isLocalAudioMuted() {
        return localAudioMuted;
    }

    @Override
    public void muteRemoteAudio(String account, boolean mute) {
        if (mute) {
            remoteAudioMuted.add(account);
        } else {
            remoteAudioMuted.remove(account);
        }
    }

    @Override
    public boolean isRemoteAudioMuted(String account) {
        return remoteAudioMuted.contains(account);
    }

    @Override
    public void muteRemoteVideo(String account, boolean mute) {
        if (mute) {
            remoteVideoMuted.add(account);
        } else {
            remoteVideoMuted.remove(account);
        }
    }

    @Override
    public boolean isRemoteVideoMuted(String account) {
        return remoteVideoMuted.contains(account);
    }

    @Override
    public void call2(String account, AVChatType callTypeEnum, AVChatNotifyOption option, AVChatCallback<AVChatData> callback) {
        fail(callback, ResponseCode.RES_EXCEPTION);
    }

    @Override
    public void observeIncomingCall(Observer<AVChatData> callObserver, boolean register) {
    }

    @Override
    public void accept2(long chatId, AVChatCallback<Void> callback) {
        fail(callback, ResponseCode.RES_EXCEPTION);
    }

    @Override
    public void hangUp2(long chatId, AVChatCallback<Void> callback) {
        fail(callback, ResponseCode.RES_EXCEPTION);
    }

    @Override
    public void sendControlCommand(long chatId, byte controlType, AVChatCallback<Void> callback) {
        fail(callback, ResponseCode.RES_EXCEPTION);
    }

    @Override
    public void observeCalleeAckNotification(Observer<AVChatCalleeAckEvent> calleeAckObserver, boolean unregister) {
    }

    @Override
    public void observeOnlineAckNotification(Observer<AVChatOnlineAckEvent> onlineAckObserver, boolean unregister) {
    }

    @Override
    public void observeHangUpNotification(Observer<AVChatCommonEvent> hangUpObserver, boolean unregister) {
    }

    @Override
    public void observeControlNotification(Observer<AVChatControlEvent> callControlObserver, boolean unregister) {
    }

    @Override
    public void observeTimeoutNotification(Observer<Long> callTimeoutObserver, boolean unregister) {
    }

    @Override
    public <T> void setParameter(AVChatParameters.Key<T> key, T value) {
        // Wrapped in a one-entry set so the role handling in setParameters also runs when a single
        // key is set.
        AVChatParameters one = new AVChatParameters();
        one.set(key, value);
        setParameters(one);
    }

    @Override
    public <T> T getParameter(AVChatParameters.Key<T> key) {
        return parameters.get(key);
    }

    /** The user role 1 (audience) sends no audio. */
    @Override
    public void setParameters(AVChatParameters values) {
        parameters.putAll(values);
        // Only a call that names the role key touches the audience state. Role 1 turns audience
        // on; any other value, or null, turns it off and lets applyAudio unmute unless the mic is
        // muted.
        if (values.containsKey(AVChatParameters.KEY_SESSION_MULTI_MODE_USER_ROLE)) {
            Integer role = values.get(AVChatParameters.KEY_SESSION_MULTI_MODE_USER_ROLE);
            enableAudienceRole(role != null && role == 1);
        }
    }

    @Override
    public AVChatParameters getParameters(AVChatParameters keys) {
        // A fresh copy, so changes the caller makes to the result don't reach the stored
        // parameters.
        AVChatParameters copy = new AVChatParameters();
        copy.putAll(parameters);
        return copy;
    }

    @Override
    public boolean setChannelProfile(int profile) {
        return rtcEnabled;
    }

    @Override
    public boolean setVideoQualityStrategy(int strategies) {
        return rtcEnabled;
    }

    @Override
    public boolean setupLocalVideoRender(IVideoRender video, boolean isEnhance, int port) {
        return rtcEnabled && video != null;
    }

    @Override
    public boolean setupRemoteVideoRender(String account, IVideoRender video, boolean isEnhance, int port) {
        return rtcEnabled && account != null && video != null;
    }

    @Override
    public boolean setupVideoCapturer(AVChatVideoCapturer videoCapturer) {
        capturer = videoCapturer;
        return true;
    }

    @Override
    public boolean enableAudienceRole(boolean audienceRole) {
        // Takes effect on the engine now if one is running, otherwise on the next successful join.
        this.audienceRole = audienceRole;
        applyAudio();
        return true;
    }

    @Override
    public boolean isAudienceRole() {
        return audienceRole;
    }

    @Override
    public int pushExternalAudioData(byte[] data, int length, int sampleRate, int channels, int bitDepth, long timeStamp) {
        return -1;
    }

    @Override
    public int pushExternalAudioData(byte[] data, int length, int sampleRate, int channels, int bitDepth, boolean isTrack) {
        return -1;
    }

    @Override
    public boolean startAudioRecording() {
        return false;
    }

    @Override
    public boolean stopAudioRecording() {
        return false;
    }

    @Override
    public boolean startAudioMixing(String filePath, boolean loopback, boolean replace, int cycles, float volume) {
        return false;
    }

    @Override
    public boolean stopAudioMixing() {
        return false;
    }

    @Override
    public boolean pauseAudioMixing() {
        return false;
    }

    @Override
    public boolean resumeAudioMixing() {
        return false;
    }

    @Override
    public boolean startAVRecording(String filePath) {
        return false;
    }

    @Override
    public boolean stopAVRecording(String filePath) {
        return false;
    }

    @Override
    public boolean startPlayCapturedAudio() {
        return false;
    }

    @Override
    public boolean stopPlayCapturedAudio() {
        return false;
    }

    @Override
    public boolean setPlayCapturedAudioVolume(float volume) {
        return false;
    }

    @Override
    public boolean takeSnapshot(String path) {
        return false;
    }

    // ---- the engine's events, on the main thread; those of a room already left are dropped

    @Override
    public void onJoinedChannel(final int code, String sessionId, String audioSessionId, int connectionType) {
        // A null rtc means the room was left before the engine answered, so the answer is dropped
        // along with its callback.
        if (rtc == null) {
            return;
        }
        // Taken and cleared before use so the callback runs once even if another answer follows.
        AVChatCallback<AVChatData> callback = joining;
        joining = null;
        if (code == ResponseCode.RES_SUCCESS) {
            // For example session id "1024" gives chat id 1024; no session id gives 0.
            chatId = sessionId == null ? 0 : Long.parseLong(sessionId);
            // The engine did not exist when setSpeaker, muteLocalAudio or enableAudienceRole last
            // ran, so their kept state is pushed to it now.
            rtc.setSpeakerphoneOn(speaker);
            applyAudio();
            if (callback != null) {
                // Called directly rather than posted, because the engine's events already arrive
                // on the main thread.
                callback.onSuccess(new AVChatData(null));
            }
        } else {
            // A failed join disposes the engine, which lets joinRoom2 run again instead of failing
            // with RES_FORBIDDEN.
            leave();
            if (callback != null) {
                callback.onFailed(code);
            }
        }
        // Observers hear of the join whether it worked or not, with the engine's code.
        each(o -> o.onJoinedChannel(code, null, null, 0));
    }

    @Override
    public void onLeaveChannel(SessionStats stats) {
        each(AVChatStateObserverLite::onLeaveChannel);
    }

    @Override
    public void onDisconnectServer(int code) {
        each(o -> o.onDisconnectServer(code));
    }

    @Override
    public void onProtocolIncompatible(int status) {
        each(o -> o.onProtocolIncompatible(status));
    }

    @Override
    public void onLiveEvent(int liveCode) {
        each(o -> o.onLiveEvent(liveCode));
    }

    @Override
    public void onAudioDeviceChanged(int prevDevice, Set availableDevices) {
        // Only the previous device goes to the observers; the set of available devices is not
        // passed on.
        each(o -> o.onAudioDeviceChanged(prevDevice));
    }

    @Override
    public void onUserJoined(long uid) {
        // Member changes that come after the room was left are not passed on.
        if (rtc != null) {
            each(o -> o.onUserJoined(account(uid)));
        }
    }

    @Override
    public void onUserLeave(long uid, RtcStats stats, int reason) {
        if (rtc != null) {
            each(o -> o.onUserLeave(account(uid), reason));
        }
    }

    @Override
    public void onUserMuteAudio(long uid, boolean muted) {
    }

    @Override
    public void onUserEnableVideo(long uid, boolean enabled) {
    }

    @Override
    public void onUserMuteVideo(long uid, boolean muted) {
    }

    @Override
    public void onConnectionTypeChanged(int newConnectionType) {
        each(o -> o.onConnectionTypeChanged(newConnectionType));
    }

    @Override
    public void onCallEstablished() {
        each(AVChatStateObserverLite::onCallEstablished);
    }

    @Override
    public void onAudioRecordingCompletion(String filePath) {
        // Recording, mixing and storage events exist only on the full observer interface, so they
        // go through eachFull.
        eachFull(o -> ((AVChatStateObserver) o).onAudioRecordingCompletion(filePath));
    }

    @Override
    public void onVideoFrameResolutionChanged(long uid, int width, int height, int rotate) {
        each(o -> o.onVideoFrameResolutionChanged(account(uid), width, height, rotate));
    }

    /** No frames pass this engine. */
    @Override
    public boolean onVideoFrameFilter(VideoFrame videoFrame, boolean preview) {
        // Returning false for both frame filters lets the engine handle frames itself.
        return false;
    }

    @Override
    public boolean onAudioFrameFilter(AudioFrame audioFrame) {
        return false;
    }

    @Override
    public void onVideoFpsReported(long uid, int fps) {
        each(o -> o.onVideoFpsReported(account(uid), fps));
    }

    @Override
    public void onNetworkQuality(long uid, int quality, NetStats stats) {
        each(o -> o.onNetworkQuality(account(uid), quality, new AVChatNetworkStats()));
    }

    @Override
    public void onSessionStats(SessionStats sessionStats) {
        each(o -> o.onSessionStats(new AVChatSessionStats()));
    }

    @Override
    public void onDeviceEvent(int code, String desc) {
        each(o -> o.onDeviceEvent(code, desc));
    }

    @Override
    public void onVideoCapturerStarted(boolean result) {
    }

    @Override
    public void onVideoCapturerStopped() {
    }

    @Override
    public void onLowStorageSpaceWarning(long availableSpace) {
        eachFull(o -> ((AVChatStateObserver) o).onLowStorageSpaceWarning(availableSpace));
    }

    @Override
    public void onFirstVideoFrameAvailable(long uid) {
        each(o -> o.onFirstVideoFrameAvailable(account(uid)));
    }

    @Override
    public void onFirstVideoFrameRendered(long uid) {
        each(o -> o.onFirstVideoFrameRendered(account(uid)));
    }

    @Override
    public void onTakeSnapshotResult(long uid, boolean success, String filePath) {
        each(o -> o.onTakeSnapshotResult(account(uid), success, filePath));
    }

    @Override
    public void onReportSpeaker(int volume, long[] uidArray, int[] level, int totalLevel) {
        Map<String, Integer> speakers = new HashMap<>();
        // uidArray and level are read in step, level[i] being the level of uidArray[i]. Example:
        // uids {7, 9} with levels {30, 5} give {account(7)=30, account(9)=5}; two uids with the
        // same account keep the later level.
        for (int i = 0; i < uidArray.length; i++) {
            speakers.put(account(uidArray[i]), level[i]);
        }
        each(o -> o.onReportSpeaker(speakers, totalLevel));
    }

    @Override
    public void onAVRecordingCompletion(long uid, String filePath) {
        eachFull(o -> ((AVChatStateObserver) o).onAVRecordingCompletion(account(uid), filePath));
    }

    @Override
    public void onAudioMixingEvent(int event) {
        eachFull(o -> ((AVChatStateObserver) o).onAudioMixingEvent(event));
    }
}
