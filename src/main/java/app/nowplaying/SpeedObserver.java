/*
 * Shows the current playback speed on the speed button. Exactly 1.0 reads "x1.0", and any other
 * value gets two decimals, so 1.25 reads "x1.25".
 */
package app.nowplaying;

import androidx.lifecycle.Observer;

import java.util.Locale;

import obdalor.jpshadowing.screen.nowplaying.NowPlayingScreen;

public final class SpeedObserver implements Observer<Float> {

    public final NowPlayingScreen screen;

    public SpeedObserver(final NowPlayingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onChanged(final Float speed) {
        screen.speedButton.setText(speed == 1.0f ? "x1.0" : String.format(Locale.JAPAN, "x%.2f", speed));
    }
}
