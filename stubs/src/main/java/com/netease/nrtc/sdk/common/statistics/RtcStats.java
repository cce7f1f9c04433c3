/*
 * Part of the stand-in for the NRTC audio/video engine (native, can't be had here): statistics
 * the engine reports; the stand-in measures none.
 */
package com.netease.nrtc.sdk.common.statistics;

public class RtcStats {
}
