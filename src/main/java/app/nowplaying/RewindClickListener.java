/*
 * Seeks the player back two seconds on tap. The position is clamped at 0, so a tap at 1,500 ms
 * goes to 0. Nothing happens without a player.
 */
package app.nowplaying;

import android.view.View;

import com.google.android.exoplayer2.SimpleExoPlayer;

import obdalor.jpshadowing.screen.nowplaying.NowPlayingScreen;

public final class RewindClickListener implements View.OnClickListener {

    public final NowPlayingScreen screen;

    public RewindClickListener(final NowPlayingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(final View v) {
        final SimpleExoPlayer exoPlayer = screen.playerViewModel.player;

        if (exoPlayer != null) {
            exoPlayer.seekTo(Math.max(0, exoPlayer.getCurrentPosition() - 2000));
        }
    }
}
