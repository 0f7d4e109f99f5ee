/*
 * Reflects the translation setting on the now playing screen. The toggle button is tinted with the
 * accent color when the setting is on and dark gray when it is off, and each paragraph view
 * already in the kaiwa container is switched to match.
 */
package app.nowplaying;

import android.content.res.ColorStateList;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.lifecycle.Observer;

import obdalor.jpshadowing.screen.nowplaying.NowPlayingScreen;
import obdalor.jpshadowing.screen.nowplaying.ParagraphView;
import obdalor.jpshadowingjou.R;

public final class TranslateObserver implements Observer<Boolean> {

    public final NowPlayingScreen screen;

    public TranslateObserver(final NowPlayingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onChanged(final Boolean showTranslate) {
        ImageViewCompat.setImageTintList(screen.translateButton, ColorStateList.valueOf(ContextCompat.getColor(screen.getContext(), showTranslate ? R.color.colorAccent : android.R.color.darker_gray)));
        // Only paragraph views already in the container change, and other children are left alone.
        // Views built later read the setting when KaiwaObserver creates them.
        for (int i = 0; i < screen.kaiwaContainer.getChildCount(); i++) {
            final View child = screen.kaiwaContainer.getChildAt(i);
            if (child instanceof ParagraphView) {
                ((ParagraphView) child).setShowTranslate(showTranslate);
            }
        }
    }
}
