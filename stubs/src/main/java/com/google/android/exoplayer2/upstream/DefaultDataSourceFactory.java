// Stand-in for ExoPlayer r2.5 (a media engine, not served here; see SimpleExoPlayer).
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory implements DataSource.Factory {

    private final DataSource.Factory baseFactory;

    public DefaultDataSourceFactory(Context context, TransferListener listener, DataSource.Factory baseFactory) {
        // Context and listener are dropped here.
        this.baseFactory = baseFactory;
    }
}
