/*
 * Static helpers for voice codec setup. One group of getters and setters forwards each
 * audio-processing switch to AudioDeviceControl. selectCodecId picks an integer codec id from the
 * compatibility config or from the device level. createCodec builds an AudioCodec for an id, falls
 * back to DefaultAudioCodec, and then applies the sample rate, FEC, an enabled flag and a
 * complexity that depends on the device level.
 */
package com.netease.nrtc.voice.codecs;

import com.netease.nrtc.base.Trace;
import com.netease.nrtc.utility.DeviceLevel;
import com.netease.nrtc.utility.compat.CompatConfig;
import com.netease.nrtc.utility.compat.CompatKeys;
import com.netease.nrtc.voice.coding.AudioCodec;
import com.netease.nrtc.voice.coding.DefaultAudioCodec;
import com.netease.nrtc.voice.coding.G711Codec;
import com.netease.nrtc.voice.coding.OpusCodec;
import com.netease.nrtc.voice.device.AudioDeviceControl;

public final class CodecFactory {
    public static final int[] EMPTY_ARRAY = new int[0];
    public static final int[] CHANNEL_MODES = {1, 2};

    /**
     * None of the toggles keeps state here; each reads or writes the matching AudioDeviceControl
     * setting.
     */
    public static boolean isEchoCancelerEnabled() {
        return AudioDeviceControl.isEchoCancelerEnabled();
    }

    public static boolean isNoiseSuppressorEnabled() {
        return AudioDeviceControl.isNoiseSuppressorEnabled();
    }

    public static boolean isAutoGainControlEnabled() {
        return AudioDeviceControl.isAutoGainControlEnabled();
    }

    public static void setEchoCancelerEnabled(boolean enabled) {
        AudioDeviceControl.setEchoCancelerEnabled(enabled);
    }

    public static void setNoiseSuppressorEnabled(boolean enabled) {
        AudioDeviceControl.setNoiseSuppressorEnabled(enabled);
    }

    public static void setAutoGainControlEnabled(boolean enabled) {
        AudioDeviceControl.setAutoGainControlEnabled(enabled);
    }

    public static boolean isHighPassFilterEnabled() {
        return AudioDeviceControl.isHighPassFilterEnabled();
    }

    public static boolean isTypingDetectEnabled() {
        return AudioDeviceControl.isTypingDetectEnabled();
    }

    public static boolean isHowlingSuppressEnabled() {
        return AudioDeviceControl.isHowlingSuppressEnabled();
    }

    public static boolean isVoiceDetectEnabled() {
        return AudioDeviceControl.isVoiceDetectEnabled();
    }

    public static void setHighPassFilterEnabled(boolean enabled) {
        AudioDeviceControl.setHighPassFilterEnabled(enabled);
    }

    public static void setTypingDetectEnabled(boolean enabled) {
        AudioDeviceControl.setTypingDetectEnabled(enabled);
    }

    public static void setHowlingSuppressEnabled(boolean enabled) {
        AudioDeviceControl.setHowlingSuppressEnabled(enabled);
    }

    public static void setVoiceDetectEnabled(boolean enabled) {
        AudioDeviceControl.setVoiceDetectEnabled(enabled);
    }

    /**
     * A codec name in the compatibility config wins over everything else; otherwise wideBand
     * chooses between two tables keyed by device level. For example, with no config and wideBand
     * true, level 1 gives 2, levels 2 and 3 give 5, and any other level gives 4.
     */
    public static int selectCodecId(boolean wideBand) {
        int codecId;
        if (CompatConfig.has(CompatKeys.AUDIO_CODEC)) {
            // Names must match exactly in lower case; any other name yields -1, which createCodec
            // turns into the default codec.
            switch ((String) CompatConfig.get(CompatKeys.AUDIO_CODEC)) {
                case "opus":
                    codecId = 4;
                    break;
                case "g711":
                    codecId = 2;
                    break;
                case "ilbc":
                    codecId = 5;
                    break;
                default:
                    codecId = -1;
                    break;
            }
        } else if (wideBand) {
            switch (DeviceLevel.getLevel()) {
                case 1:
                    codecId = 2;
                    break;
                case 2:
                case 3:
                    codecId = 5;
                    break;
                default:
                    codecId = 4;
                    break;
            }
        } else {
            // The ids in this table come from parsing string constants: level 1 gives 25, level 2
            // gives 52 and any other level 452. createCodec has no case for these values, so they
            // also produce the default codec.
            switch (DeviceLevel.getLevel()) {
                case 1:
                    codecId = Integer.parseInt("25");
                    break;
                case 2:
                    codecId = Integer.parseInt("52");
                    break;
                default:
                    codecId = Integer.parseInt("452");
                    break;
            }
        }
        return codecId;
    }

    /**
     * Returns the id unchanged.
     */
    public static int normalizeCodecId(int codecId) {
        return codecId;
    }

    /**
     * After construction, the codec's sampleRate field is set to the caller's value whichever
     * codec was built, and fec and enabled are set the same way.
     */
    public static AudioCodec createCodec(int codecId, int sampleRate, boolean stereo, boolean highAudio, boolean fec) {
        AudioCodec codec;
        switch (codecId) {
            case 4:
                // For id 4, highAudio passes 2 and 20 (logged as 20 ms) and otherwise 1 and 60
                // (logged as 60 ms); stereo only decides whether the first argument is 48000 or
                // 16000.
                if (highAudio) {
                    Trace.info("CodecOpusInst", "create codec 20ms, high quality:true");
                    codec = new OpusCodec(stereo ? 48000 : 16000, 2, 20);
                } else {
                    Trace.info("CodecOpusInst", "create codec 60ms, high quality:false");
                    codec = new OpusCodec(stereo ? 48000 : 16000, 1, 60);
                }
                break;
            case 2:
                Trace.info("CodecG711Inst_J", "create codec 60ms");
                codec = new G711Codec();
                break;
            case 5:
                codec = DefaultAudioCodec.create();
                break;
            default:
                codec = null;
        }

        // Every id without a case, including -1, lands here and gets DefaultAudioCodec.create().
        if (codec == null) {
            codec = DefaultAudioCodec.create();
        }

        codec.sampleRate = sampleRate;
        codec.fec = fec;
        codec.enabled = true;

        // Lower device levels get lower complexity: level 1 gets 0, level 2 gets 1, levels 3 to 5
        // get 3, and any other level gets 5.
        switch (DeviceLevel.getLevel()) {
            case 1:
                codec.complexity = 0;
                break;
            case 2:
                codec.complexity = 1;
                break;
            case 5:
            case 4:
            case 3:
                codec.complexity = 3;
                break;
            default:
                codec.complexity = 5;
        }
        return codec;
    }
}
