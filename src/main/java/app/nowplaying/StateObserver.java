/*
 * Forwards each new player state to the now playing screen so it can redraw its play button. The
 * screen decides how the button looks.
 */
package app.nowplaying;

import androidx.lifecycle.Observer;

import app.player.PlayerState;

import obdalor.jpshadowing.screen.nowplaying.NowPlayingScreen;

public final class StateObserver implements Observer<PlayerState> {

    public final NowPlayingScreen screen;

    public StateObserver(final NowPlayingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onChanged(final PlayerState playerState) {
        screen.updatePlayButton(playerState);
    }
}
