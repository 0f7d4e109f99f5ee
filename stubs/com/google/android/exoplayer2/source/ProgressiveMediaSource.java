// Stand-in for ExoPlayer's ProgressiveMediaSource: a media address plus the factory of the
// DataSource that reads it; the player stand-in does the reading.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

public final class ProgressiveMediaSource {

    /**
     * Both fields are public here for the player to read; ExoPlayer's source keeps them private.
     */
    public final DataSource.Factory dataSourceFactory;
    public final Uri uri;

    private ProgressiveMediaSource(DataSource.Factory dataSourceFactory, Uri uri) {
        this.dataSourceFactory = dataSourceFactory;
        this.uri = uri;
    }

    public static final class Factory {

        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public ProgressiveMediaSource createMediaSource(Uri uri) {
            return new ProgressiveMediaSource(dataSourceFactory, uri);
        }
    }
}
