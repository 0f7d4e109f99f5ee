/*
 * Skips the player forward by two seconds on tap, and does nothing when no player exists.
 */
package app.nowplaying;

import android.view.View;

import com.google.android.exoplayer2.SimpleExoPlayer;

import obdalor.jpshadowing.screen.nowplaying.NowPlayingScreen;

public final class NextClickListener implements View.OnClickListener {

    public final NowPlayingScreen screen;

    public NextClickListener(final NowPlayingScreen screen) {
        this.screen = screen;
    }


    @Override
    public void onClick(final View v) {
        final SimpleExoPlayer exoPlayer = screen.playerViewModel.player;

        if (exoPlayer != null) {
            // The seek is clamped to the duration: at 9,000 ms of a 10,000 ms track it goes to
            // 10,000, not 11,000.
            exoPlayer.seekTo(Math.min(exoPlayer.getDuration(), exoPlayer.getCurrentPosition() + 2000));
        }
    }
}
