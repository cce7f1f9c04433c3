package com.netease.neliveplayer.sdk;

/**
 * The player's name and the decoder and stream type of the video and the audio.
 */
public class NEMediaInfo {
    /**
     * Every field is null until set.
     */
    public String mMediaPlayerName;
    public String mVideoDecoderMode;
    public String mVideoStreamType;
    public String mAudioDecoderMode;
    public String mAudioStreamType;
}
