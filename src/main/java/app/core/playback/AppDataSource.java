/*
 * Serves a kaiwa's audio to ExoPlayer straight from a local file: open takes the URI's path and
 * reports the whole file length, read passes through to it, and close releases it.
 */
package app.core.playback;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads a kaiwa's audio from the local file whose path is the URI.
 */
public class AppDataSource implements DataSource {
    public RandomAccessFile file;

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        file = new RandomAccessFile(dataSpec.uri.getPath(), "r");
        return file.length();
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        return file.read(buffer, offset, readLength);
    }

    @Override
    public void close() throws IOException {
        // Resetting to null makes a second close do nothing.
        if (file != null) {
            file.close();
            file = null;
        }
    }
}
