// Stand-in for ExoPlayer r2.5 (a media engine, not served here; see SimpleExoPlayer).
package com.google.android.exoplayer2.upstream;

public class DefaultHttpDataSourceFactory implements DataSource.Factory {

    private final String userAgent;

    public DefaultHttpDataSourceFactory(String userAgent, TransferListener listener) {
        // The listener is ignored here.
        this.userAgent = userAgent;
    }
}
