/*
 * Runnable that asks the now playing screen to update its progress display each time it runs.
 */
package app.nowplaying;

import obdalor.jpshadowing.screen.nowplaying.NowPlayingScreen;

public final class RefreshRunnable implements Runnable {

    public final NowPlayingScreen screen;

    public RefreshRunnable(final NowPlayingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.updateProgress();
    }
}
