/*
 * Toggles the hiragana setting when tapped. It stores the inverse of the current value under
 * "show_hiragana" and then publishes the setting to the screen's view model.
 */
package app.nowplaying;

import android.content.SharedPreferences;
import android.view.View;

import androidx.preference.PreferenceManager;

import app.ads.AdsViewModel;

import kana.AppSettings;

import obdalor.jpshadowing.App;
import obdalor.jpshadowing.screen.nowplaying.NowPlayingScreen;

public final class HiraganaClickListener implements View.OnClickListener {

    public final NowPlayingScreen screen;

    public HiraganaClickListener(final NowPlayingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(final View v) {
        final AdsViewModel hiraganaViewModel = screen.hiraganaViewModel;
        final boolean enabled = !AppSettings.isShowHiragana();
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).edit();
        editor.putBoolean("show_hiragana", enabled);
        editor.apply();
        // The posted value is read back from AppSettings rather than taken from enabled, so
        // observers see whatever AppSettings reports after the write.
        hiraganaViewModel.showHiragana.postValue(AppSettings.isShowHiragana());
    }
}
