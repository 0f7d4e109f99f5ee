/*
 * Runnable that asks the now playing screen to recompute which paragraph is active each time it
 * runs.
 */
package app.nowplaying;

import obdalor.jpshadowing.screen.nowplaying.NowPlayingScreen;

public final class UpdateRunnable implements Runnable {

    public final NowPlayingScreen screen;

    public UpdateRunnable(final NowPlayingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.updateActiveParagraph();
    }
}
