/*
 * Play/pause handler that uses the player's playback state to decide whether to start the current
 * kaiwa again or to toggle playback.
 */
package app.nowplaying;

import android.view.View;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import app.player.PlayerViewModel;

import obdalor.jpshadowing.screen.nowplaying.NowPlayingScreen;

public final class PlayPauseClickListener implements View.OnClickListener {

    public final NowPlayingScreen screen;

    public PlayPauseClickListener(final NowPlayingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(final View v) {
        final PlayerViewModel playerViewModel = screen.playerViewModel;
        final SimpleExoPlayer exoPlayer = playerViewModel.player;

        if (exoPlayer != null) {
            int state = exoPlayer.getPlaybackState();
            // Idle or ended means there is nothing to resume, so the view model plays the current
            // kaiwa. Buffering or ready flips playWhenReady, which pauses or resumes in place. No
            // player means no action.
            switch (state) {
                case Player.STATE_IDLE:
                case Player.STATE_ENDED:
                    playerViewModel.playCurrentKaiwa();
                    break;

                case Player.STATE_BUFFERING:
                case Player.STATE_READY:
                    exoPlayer.setPlayWhenReady(!exoPlayer.getPlayWhenReady());
                    break;
            }
        }
    }
}
