/*
 * Keeps the process-wide audio processing switches in static fields and combines the hardware ones
 * with the platform's availability checks. The hardware effect switches, the high-pass filter and
 * the detectors are volatile, so a change made on one thread is seen on the others. The three
 * software switches are final and true, with no setters. The hardware switches and the high-pass
 * filter start on; typing, howling and voice detection start off.
 */
package com.netease.nrtc.voice.device;

import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;

/**
 * The voice engine's audio processing switches: the device's own effects (echo canceler, noise
 * suppressor, gain control), the engine's software ones, and its filters and detectors.
 */
public final class AudioDeviceControl {
    private static volatile boolean echoCanceler = true;
    private static volatile boolean noiseSuppressor = true;
    private static volatile boolean autoGainControl = true;
    /**
     * These are compile-time constants, so the three software getters always return true.
     */
    private static final boolean softwareAec = true;
    private static final boolean softwareNs = true;
    private static final boolean softwareAgc = true;
    private static volatile boolean highPassFilter = true;
    private static volatile boolean typingDetect = false;
    private static volatile boolean howlingSuppress = false;
    private static volatile boolean voiceDetect = false;

    private AudioDeviceControl() {
    }

    public static boolean isEchoCancelerEnabled() {
        return echoCanceler;
    }

    /**
     * This only changes what later reads see; nothing here applies the change to an effect that is
     * already running.
     */
    public static void setEchoCancelerEnabled(boolean enabled) {
        echoCanceler = enabled;
    }

    public static boolean isNoiseSuppressorEnabled() {
        return noiseSuppressor;
    }

    public static void setNoiseSuppressorEnabled(boolean enabled) {
        noiseSuppressor = enabled;
    }

    public static boolean isAutoGainControlEnabled() {
        return autoGainControl;
    }

    public static void setAutoGainControlEnabled(boolean enabled) {
        autoGainControl = enabled;
    }

    public static boolean isSoftwareAecEnabled() {
        return softwareAec;
    }

    public static boolean isSoftwareNsEnabled() {
        return softwareNs;
    }

    public static boolean isSoftwareAgcEnabled() {
        return softwareAgc;
    }

    public static boolean isHighPassFilterEnabled() {
        return highPassFilter;
    }

    public static void setHighPassFilterEnabled(boolean enabled) {
        highPassFilter = enabled;
    }

    public static boolean isTypingDetectEnabled() {
        return typingDetect;
    }

    public static void setTypingDetectEnabled(boolean enabled) {
        typingDetect = enabled;
    }

    public static boolean isHowlingSuppressEnabled() {
        return howlingSuppress;
    }

    public static void setHowlingSuppressEnabled(boolean enabled) {
        howlingSuppress = enabled;
    }

    public static boolean isVoiceDetectEnabled() {
        return voiceDetect;
    }

    public static void setVoiceDetectEnabled(boolean enabled) {
        voiceDetect = enabled;
    }

    /** The device has its own echo canceler and it is switched on. */
    public static boolean hasBuiltInAec() {
        // The flag is checked first, so isAvailable is not queried at all while the switch is off.
        return echoCanceler && AcousticEchoCanceler.isAvailable();
    }

    public static boolean hasBuiltInNs() {
        // Follows the same rule as the echo canceler: false when switched off or when the device
        // has no suppressor.
        return noiseSuppressor && NoiseSuppressor.isAvailable();
    }

    public static boolean hasBuiltInAgc() {
        // Follows the same rule for gain control: both the switch and the device's support are
        // needed.
        return autoGainControl && AutomaticGainControl.isAvailable();
    }
}
