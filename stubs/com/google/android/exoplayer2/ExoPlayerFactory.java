// Stand-in for ExoPlayer's ExoPlayerFactory: makes the local SimpleExoPlayer stand-in.
package com.google.android.exoplayer2;

import android.content.Context;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    /**
     * The context goes unused.
     */
    public static SimpleExoPlayer newSimpleInstance(Context context) {
        return new SimpleExoPlayer();
    }
}
