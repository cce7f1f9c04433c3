/*
 * Names the keys under which CompatConfig looks up device overrides for decoders, the audio codec,
 * OpenSL and the recording source.
 */
package com.netease.nrtc.utility.compat;

public final class CompatKeys {
    public static final String DECODER_MIME_BLACKLIST = "decoder_mime_blacklist";
    public static final String AUDIO_CODEC = "audio_codec";
    public static final String OPENSL_BLACKLIST = "opensl_blacklist";
    public static final String RECORD_AUDIO_SOURCE = "record_audio_source";

    private CompatKeys() {
    }
}
