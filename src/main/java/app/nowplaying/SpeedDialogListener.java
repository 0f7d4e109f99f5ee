/*
 * Applies a playback speed picked from a dialog list. It parses the chosen entry, stores it as the
 * "speed" preference, publishes AppSettings' speed to the view model and sets the new speed on the
 * player if one exists.
 */
package app.nowplaying;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.google.android.exoplayer2.PlaybackParameters;

import app.player.PlayerViewModel;

import kana.AppSettings;

import obdalor.jpshadowing.App;
import obdalor.jpshadowing.screen.nowplaying.NowPlayingScreen;

public final class SpeedDialogListener implements DialogInterface.OnClickListener {

    public final NowPlayingScreen screen;
    /**
     * Dialog entries in the order shown, so the clicked index points straight into this array.
     */
    public final CharSequence[] speeds;

    public SpeedDialogListener(final NowPlayingScreen screen, final CharSequence[] speeds) {
        this.screen = screen;
        this.speeds = speeds;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // entries look like "x1.25"; drop the leading "x"
        final float newSpeed = Float.parseFloat(speeds[which].toString().substring(1));
        final PlayerViewModel playerViewModel = screen.playerViewModel;
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).edit();
        editor.putFloat("speed", newSpeed);
        editor.apply();
        playerViewModel.speedLiveData.postValue(AppSettings.getPlaybackSpeed());
        if (playerViewModel.player != null) {
            final PlaybackParameters parameters = new PlaybackParameters(newSpeed);
            // The player gets newSpeed directly, so playback changes without waiting for the
            // LiveData update.
            playerViewModel.player.setPlaybackParameters(parameters);
        }
    }
}
