/*
 * Gives ExoPlayer a new AppDataSource each time a media source asks for one.
 */
package app.player;

import app.core.playback.AppDataSource;

import com.google.android.exoplayer2.upstream.DataSource;

public class AppDataSourceFactory implements DataSource.Factory {
    @Override
    public DataSource createDataSource() {
        return new AppDataSource();
    }
}
