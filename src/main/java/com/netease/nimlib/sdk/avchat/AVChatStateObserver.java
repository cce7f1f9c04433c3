/*
 * Extends the lite observer with four more events: recording completion, audio recording
 * completion, low storage and audio mixing.
 */
package com.netease.nimlib.sdk.avchat;

/**
 * 加上录制、混音与存储告警的观察者，见 {@link AVChatManager}
 */
public interface AVChatStateObserver extends AVChatStateObserverLite {

    void onAVRecordingCompletion(String account, String filePath);

    void onAudioRecordingCompletion(String filePath);

    void onLowStorageSpaceWarning(long availableSize);

    void onAudioMixingEvent(int event);
}
