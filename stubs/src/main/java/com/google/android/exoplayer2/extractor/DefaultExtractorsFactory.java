// Stand-in for ExoPlayer r2.5 (a media engine, not served here; see SimpleExoPlayer).
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory implements ExtractorsFactory {
}
