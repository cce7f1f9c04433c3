/*
 * Works out the audio device settings that native code needs and sends them once from the
 * constructor. These are the sample rate, input and output channel counts, low-latency and
 * pro-audio support, buffer sizes in frames, and whether OpenSL ES is disabled. Static
 * process-wide defaults are read through synchronized getters during construction, so each object
 * keeps the values it saw then. The private methods are called from native code to decide on
 * software audio processing and the recording source, mostly by asking AudioDeviceControl.
 */
package com.netease.nrtc.voice.device;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Build;

import com.netease.nrtc.base.ApiLevel;
import com.netease.nrtc.base.Checks;
import com.netease.nrtc.base.StringUtil;
import com.netease.nrtc.base.Trace;
import com.netease.nrtc.base.annotation.AccessedByNative;
import com.netease.nrtc.engine.global.EngineContext;
import com.netease.nrtc.utility.compat.CompatConfig;
import com.netease.nrtc.utility.compat.CompatKeys;

import stubs.rtc.LoopbackRtcEngine;

@AccessedByNative
public class AudioDeviceParameters {
    private static final String TAG = "AudioDeviceParameters";

    /**
     * When sampleRateOverridden is set, defaultSampleRate replaces the rate the platform reports;
     * only the emulator check below takes priority over it.
     */
    private static boolean sampleRateOverridden = false;
    private static int defaultSampleRate = 16000;
    private static boolean stereoOutput = false;
    private static boolean stereoInput = false;
    /**
     * When openSlesOverride is set, openSlesBlacklisted decides whether OpenSL ES is disabled,
     * instead of the compatibility config.
     */
    private static boolean openSlesBlacklisted = false;
    private static boolean openSlesOverride = false;

    private final Context context;
    private final AudioManager audioManager;
    private boolean lowLatencyOutput;
    private boolean lowLatencyInput;
    private boolean proAudio;
    private int sampleRate;
    private int outputChannels;
    private int inputChannels;
    /**
     * Both sizes are counted in frames, not bytes.
     */
    private int outputBufferSize;
    private int inputBufferSize;
    private boolean openSlesDisabled;

    private static synchronized boolean isSampleRateOverridden() {
        return sampleRateOverridden;
    }

    private static synchronized int getDefaultSampleRate() {
        return defaultSampleRate;
    }

    private static synchronized boolean isStereoOutput() {
        return stereoOutput;
    }

    private static synchronized boolean isStereoInput() {
        return stereoInput;
    }

    @AccessedByNative
    public AudioDeviceParameters(long nativePointer) {
        Trace.info(TAG, "ctor");
        this.context = EngineContext.appContext;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        this.outputChannels = isStereoOutput() ? 2 : 1;
        this.inputChannels = isStereoInput() ? 2 : 1;

        // Emulator detection: a model containing "sdk", a manufacturer containing "unknown" or a
        // device containing "generic" forces 8000 Hz.
        boolean sdk = StringUtil.isNotEmpty(Build.MODEL) && Build.MODEL.toLowerCase().contains("sdk");
        boolean isUnknown = StringUtil.isNotEmpty(Build.MANUFACTURER) && Build.MANUFACTURER.toLowerCase().contains("unknown");
        boolean isGeneric = StringUtil.isNotEmpty(Build.DEVICE) && Build.DEVICE.toLowerCase().contains("generic");

        if (sdk || isUnknown || isGeneric) {
            Trace.info(TAG, "Running emulator, overriding sample rate to 8 kHz.");
            this.sampleRate = 8000;
        } else if (isSampleRateOverridden()) {
            Trace.debug(TAG, "Default sample rate is overriden to " + getDefaultSampleRate() + "");
            this.sampleRate = getDefaultSampleRate();
        } else if (ApiLevel.atLeast(17)) {
            String sampleRateString = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
            this.sampleRate = (sampleRateString == null) ? getDefaultSampleRate() : Integer.parseInt(sampleRateString);
            Trace.debug(TAG, "Sample rate is set to " + sampleRate + "");
        } else {
            this.sampleRate = getDefaultSampleRate();
            Trace.debug(TAG, "Sample rate is set to " + sampleRate + "");
        }

        lowLatencyOutput = isLowLatencySupported();
        lowLatencyInput = hasLowLatencyInput();
        proAudio = ApiLevel.atLeast(23) && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUDIO_PRO);

        // With low latency, this is the platform's frames per buffer; otherwise it is the
        // AudioTrack minimum in bytes divided by 2 bytes per sample times the channel count. For
        // example, 3840 bytes in stereo gives 3840 / 4 = 960 frames.
        outputBufferSize = lowLatencyOutput ? getFramesPerBuffer()
                : AudioTrack.getMinBufferSize(this.sampleRate,
                outputChannels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT) / (2 * outputChannels);

        // Low-latency input also needs API 21, so it can be false while low-latency output is
        // true; the record path then uses the AudioRecord minimum, converted to frames the same
        // way.
        if (lowLatencyInput) {
            Checks.assertTrue(hasLowLatencyInput());
            inputBufferSize = getFramesPerBuffer();
        } else {
            inputBufferSize = AudioRecord.getMinBufferSize(this.sampleRate,
                    inputChannels == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT) / (2 * inputChannels);
        }

        if (openSlesOverride) {
            openSlesDisabled = openSlesBlacklisted;
        } else {
            openSlesDisabled = CompatConfig.getBoolean(CompatKeys.OPENSL_BLACKLIST);
        }

        if (openSlesDisabled) {
            Trace.error(TAG, Build.MODEL + " is blacklisted for OpenSL ES usage!");
        }

        // All values are sent to native code in one call, tied to nativePointer; nothing here
        // changes them afterwards.
        nativeCacheAudioParameters(sampleRate, outputChannels, inputChannels,
                lowLatencyOutput, lowLatencyInput, proAudio, outputBufferSize, inputBufferSize,
                openSlesDisabled, nativePointer);

        Trace.info(TAG, toString());
    }

    /**
     * Reads the system low-latency audio feature flag; that feature constant exists only from API
     * 9.
     */
    private boolean isLowLatencySupported() {
        return ApiLevel.atLeast(9)
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUDIO_LOW_LATENCY);
    }

    private boolean hasLowLatencyInput() {
        return ApiLevel.atLeast(21) && isLowLatencySupported();
    }

    /**
     * From API 17, returns the platform's output frames per buffer, or 256 when the property is
     * missing or the API is older; callers may use it only when low latency is supported, which
     * the assertion checks.
     */
    @TargetApi(17)
    private int getFramesPerBuffer() {
        Checks.assertTrue(isLowLatencySupported());
        int framesPerBuffer = 256;
        if (ApiLevel.atLeast(17)) {
            String framesPerBufferString = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
            framesPerBuffer = (framesPerBufferString == null) ? 256 : Integer.parseInt(framesPerBufferString);
        }
        return framesPerBuffer;
    }

    /**
     * Software gain control is reported as supported whenever AudioDeviceControl has software AGC
     * enabled.
     */
    @AccessedByNative
    private boolean isSoftwareAutomaticGainControlSupported() {
        if (AudioDeviceControl.isSoftwareAgcEnabled()) {
            AudioDeviceControl.hasBuiltInAgc();
            return true;
        }
        return false;
    }

    /**
     * Software echo cancellation and noise suppression are used only when enabled and the device
     * has no built-in effect of the same kind, so the two are never applied together.
     */
    @AccessedByNative
    private boolean isSoftwareAcousticEchoCancelerSupported() {
        return AudioDeviceControl.isSoftwareAecEnabled() && !AudioDeviceControl.hasBuiltInAec();
    }

    @AccessedByNative
    private boolean isSoftwareNoiseSuppressorSupported() {
        return AudioDeviceControl.isSoftwareNsEnabled() && !AudioDeviceControl.hasBuiltInNs();
    }

    /**
     * Without a known software processor, the DEFAULT source is used. Otherwise
     * VOICE_COMMUNICATION is used, unless the compatibility config names another source;
     * VOICE_COMMUNICATION is also the config's fallback value.
     */
    @AccessedByNative
    private int recordAudioSource(boolean hasKnownSoftwareAudioProcessor) {
        int audioSource = 0;

        if (!hasKnownSoftwareAudioProcessor) {
            audioSource = MediaRecorder.AudioSource.DEFAULT;
        } else if (CompatConfig.has(CompatKeys.RECORD_AUDIO_SOURCE)) {
            audioSource = CompatConfig.getInt(CompatKeys.RECORD_AUDIO_SOURCE, MediaRecorder.AudioSource.VOICE_COMMUNICATION);
        } else {
            audioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
        }

        return audioSource;
    }

    @AccessedByNative
    private boolean isHowlingSuppressSupported() {
        return AudioDeviceControl.isHowlingSuppressEnabled();
    }

    /**
     * Forwards every argument in the same order to LoopbackRtcEngine.cacheAudioParameters.
     */
    private void nativeCacheAudioParameters(int sampleRate, int outputChannels, int inputChannels,
                                                   boolean lowLatencyOutput, boolean lowLatencyInput, boolean proAudio,
                                                   int outputBufferSize, int inputBufferSize, boolean openSlesDisabled,
                                                   long nativeAudioDeviceParameters
    ) {
        // The native engine is the stand-in LoopbackRtcEngine.
        LoopbackRtcEngine.cacheAudioParameters(sampleRate, outputChannels, inputChannels, lowLatencyOutput,
                lowLatencyInput, proAudio, outputBufferSize, inputBufferSize, openSlesDisabled, nativeAudioDeviceParameters);
    }

    /**
     * Logged at the end of construction; the opensles entry shows the disabled flag, so true means
     * OpenSL ES is off.
     */
    @Override
    public String toString() {
        return "lowLatencyO:" + lowLatencyOutput + ", lowLatencyI:" + lowLatencyInput + ", proAudio:"
                + proAudio + ", sampleRate:" + sampleRate + ", channelsO:" + outputChannels
                + ", channelsI:" + inputChannels + ", bufferSizeO:" + outputBufferSize + ", bufferSizeI:"
                + inputBufferSize + ", opensles:" + openSlesDisabled;
    }
}
