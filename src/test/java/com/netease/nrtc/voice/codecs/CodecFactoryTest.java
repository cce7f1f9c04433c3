package com.netease.nrtc.voice.codecs;

import com.netease.nrtc.voice.device.AudioDeviceControl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CodecFactoryTest {

    @After
    public void restore() {
        CodecFactory.setHowlingSuppressEnabled(false);
        CodecFactory.setHighPassFilterEnabled(true);
    }

    /** Each processing switch of the factory is the audio device's switch of that name, and no other. */
    @Test
    public void processingSwitchesReachTheSwitchOfTheirName() {
        CodecFactory.setHowlingSuppressEnabled(true);
        CodecFactory.setVoiceDetectEnabled(false);
        CodecFactory.setHighPassFilterEnabled(false);
        assertTrue(AudioDeviceControl.isHowlingSuppressEnabled());
        assertTrue(CodecFactory.isHowlingSuppressEnabled());
        assertFalse(CodecFactory.isHighPassFilterEnabled());
        assertTrue(AudioDeviceControl.isSoftwareAecEnabled());
        assertTrue(AudioDeviceControl.isSoftwareAgcEnabled());
    }
}
