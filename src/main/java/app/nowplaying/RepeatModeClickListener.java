/*
 * Advances the stored repeat mode one step per tap and republishes it on the player view model's
 * playbackStatusLiveData.
 */
package app.nowplaying;

import android.view.View;

import app.player.PlayerViewModel;
import kana.AppSettings;
import obdalor.jpshadowing.screen.nowplaying.NowPlayingScreen;

public final class RepeatModeClickListener implements View.OnClickListener {
    public final NowPlayingScreen screen;

    public RepeatModeClickListener(NowPlayingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        PlayerViewModel playerViewModel = screen.playerViewModel;
        // Taps are ignored until the player view model has a player.
        if (playerViewModel.player != null) {
            // Cycle the repeat mode 0 -> 1 -> 2 -> 0
            if (AppSettings.getPlaybackMode() == 0) {
                AppSettings.setRepeatMode(1);
            } else {
                // A stored mode of 2, or any value other than 0 or 1, wraps back to 0.
                AppSettings.setRepeatMode(AppSettings.getPlaybackMode() == 1 ? 2 : 0);
            }
            // The posted value is read back from AppSettings rather than reused from the branch
            // above.
            playerViewModel.playbackStatusLiveData.postValue(AppSettings.getPlaybackMode());
        }
    }
}
