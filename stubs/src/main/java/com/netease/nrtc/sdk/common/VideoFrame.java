/*
 * Part of the stand-in for the NRTC audio/video engine (native, can't be had here): a media frame
 * handed to the frame filters; the stand-in carries no media.
 */
package com.netease.nrtc.sdk.common;

public class VideoFrame {
}
