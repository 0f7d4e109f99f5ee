/*
 * Handles taps on the now-playing screen's translation toggle, storing the setting in the default
 * shared preferences and publishing it through the screen's translation view model.
 */
package app.nowplaying;

import android.content.SharedPreferences;
import android.view.View;

import androidx.preference.PreferenceManager;

import app.translation.TranslationViewModel;
import kana.AppSettings;
import obdalor.jpshadowing.App;
import obdalor.jpshadowing.screen.nowplaying.NowPlayingScreen;

public final class ShowTranslateClickListener implements View.OnClickListener {
    public final NowPlayingScreen screen;

    public ShowTranslateClickListener(NowPlayingScreen screen) {
        this.screen = screen;
    }

    /**
     * Flips the stored "show_translate" preference and publishes the new value.
     */
    @Override
    public void onClick(View v) {
        TranslationViewModel translationViewModel = screen.translationViewModel;
        boolean showTranslate = !AppSettings.isShowTranslate();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).edit();
        editor.putBoolean("show_translate", showTranslate);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the tap handler does not wait on storage.
        editor.apply();
        // The posted value is read back through AppSettings rather than taken from the local
        // showTranslate flag.
        translationViewModel.showTranslate.postValue(AppSettings.isShowTranslate());
    }
}
