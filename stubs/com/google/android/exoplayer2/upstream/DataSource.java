// Stand-in for ExoPlayer's DataSource interface: reads the bytes of one media.
package com.google.android.exoplayer2.upstream;

import java.io.IOException;

public interface DataSource {

    /** Opens the media and returns its length in bytes. */
    long open(DataSpec dataSpec) throws IOException;

    /** Reads up to readLength bytes into buffer; returns -1 at the end of the media. */
    int read(byte[] buffer, int offset, int readLength) throws IOException;

    void close() throws IOException;

    interface Factory {
        DataSource createDataSource();
    }
}
