/*
 * Stand-in for the NRTC audio/video engine (native, can't be had here): its raw API. create gives
 * the loopback engine stubs.rtc.LoopbackRtcEngine.
 */
package com.netease.nrtc.engine.rawapi;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import stubs.rtc.LoopbackRtcEngine;

public abstract class IRtcEngine {

    public static IRtcEngine create(Context context, String appKey, IRtcEventHandler handler, String logDir) {
        return new LoopbackRtcEngine(context, handler);
    }

    /** The permissions a call needs that the app hasn't been granted. */
    public static List<String> checkPermission(Context context) {
        List<String> missing = new ArrayList<>();
        for (String permission : new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}) {
            if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    public abstract void setParameters(RtcParameters parameters);

    /** 0 when the join is under way; onJoinedChannel tells how it went. */
    public abstract int joinChannel(RtcConfig config, long channelCallback);

    public abstract void leaveChannel();

    public abstract void dispose();

    public abstract void setSpeakerphoneOn(boolean on);

    public abstract boolean isSpeakerphoneOn();

    public abstract void muteLocalAudioStream(boolean mute);

    public abstract boolean localAudioStreamMuted();
}
