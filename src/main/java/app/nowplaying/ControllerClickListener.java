/*
 * Click handler that asks the screen's player view model to play the next item. All of the
 * step-forward logic lives in playNext.
 */
package app.nowplaying;

import android.view.View;

import obdalor.jpshadowing.screen.nowplaying.NowPlayingScreen;

public final class ControllerClickListener implements View.OnClickListener {

    public final NowPlayingScreen screen;

    public ControllerClickListener(final NowPlayingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(final View v) {
        screen.playerViewModel.playNext();
    }
}
