/*
 * Opens a single-choice dialog of playback speeds with the stored speed preselected; the chosen
 * item is handled by SpeedDialogListener, which receives the screen and the same label array.
 */
package app.nowplaying;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.util.Arrays;
import java.util.Locale;

import kana.AppSettings;
import obdalor.jpshadowing.screen.nowplaying.NowPlayingScreen;

public final class PlaybackSpeedClickListener implements View.OnClickListener {
    public final NowPlayingScreen screen;

    public PlaybackSpeedClickListener(NowPlayingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
        CharSequence[] choice = new CharSequence[]{"x1.00", "x0.75", "x0.80", "x0.85", "x0.90",
                "x0.95", "x1.15"};
        float currentSpeed = AppSettings.getPlaybackSpeed();
        // The stored speed is formatted like the labels to find its index, e.g. 0.8f becomes
        // "x0.80"; Locale.JAPAN keeps the decimal separator a dot.
        int currentIndex = Arrays.asList(choice).indexOf(String.format(Locale.JAPAN, "x%.2f",
                currentSpeed));
        // A speed matching no label gives index -1, which falls back to the first item, x1.00.
        builder.setSingleChoiceItems(choice, Math.max(currentIndex, 0),
                new SpeedDialogListener(screen, choice));
        builder.setPositiveButton("OK", null);
        builder.setTitle("Playback speed");
        builder.show();
    }
}
