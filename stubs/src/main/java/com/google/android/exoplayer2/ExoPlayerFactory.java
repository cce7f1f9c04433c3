// Stand-in for ExoPlayer r2.5 (a media engine, not served here; see SimpleExoPlayer).
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {

    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector) {
        // Context and track selector are ignored here; ExoPlayer builds its renderers and track
        // selection from them.
        return new SimpleExoPlayer();
    }
}
