package com.netease.neliveplayer;

import android.media.MediaCodecInfo;

/**
 * How fit a decoder is for a stream: the platform's software decoders rank below 600, which the
 * codec selection turns down, the device's own (hardware) decoders above.
 */
final class CodecRank {
    final MediaCodecInfo codecInfo;
    final int rank;
    /**
     * Not set by rank; bindMime fills it in afterwards.
     */
    String mimeType;

    private CodecRank(MediaCodecInfo codecInfo, int rank) {
        this.codecInfo = codecInfo;
        this.rank = rank;
    }

    static CodecRank rank(MediaCodecInfo codecInfo, String mimeType) {
        String name = codecInfo.getName();
        if (name == null) {
            // No name means no rank, so callers must skip a null.
            return null;
        }
        // Locale.US keeps the prefix match independent of the device language.
        String lower = name.toLowerCase(java.util.Locale.US);
        boolean software = lower.startsWith("omx.google.") || lower.startsWith("c2.android.")
                || lower.startsWith("omx.ffmpeg.") || lower.contains(".sw.");
        // 200 and 800 lie on either side of the 600 cut-off.
        return new CodecRank(codecInfo, software ? 200 : 800);
    }

    /** The stream type the decoder is chosen for. */
    void bindMime(String mimeType) {
        this.mimeType = mimeType;
    }
}
