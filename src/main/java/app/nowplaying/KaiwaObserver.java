/*
 * Rebuilds the now playing screen for a newly selected kaiwa. It sets the title, inflates one
 * paragraph view per paragraph with the current translate, hiragana and text-size settings, and
 * records each paragraph's start time.
 */
package app.nowplaying;

import android.view.LayoutInflater;

import androidx.lifecycle.Observer;

import kana.AppSettings;

import obdalor.jpshadowing.db.model.Kaiwa;
import obdalor.jpshadowing.db.model.Paragraph;
import obdalor.jpshadowing.screen.nowplaying.NowPlayingScreen;
import obdalor.jpshadowing.screen.nowplaying.ParagraphView;
import obdalor.jpshadowingjou.R;

public final class KaiwaObserver implements Observer<Kaiwa> {

    public final NowPlayingScreen screen;

    public KaiwaObserver(final NowPlayingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onChanged(final Kaiwa kaiwa) {
        // Unit and section indexes are zero-based in the view model, so unit index 0 and section
        // index 1 appear as 1 and 2 in the title.
        screen.titleText.setText(screen.getContext().getString(R.string.now_playing_title_format, screen.playerViewModel.currentUnitIndex + 1, screen.playerViewModel.currentSectionIndex + 1, kaiwa.getName()));
        screen.kaiwaContainer.removeAllViews();
        for (final Paragraph paragraph : kaiwa.getParagraphs()) {
            final ParagraphView paragraphView = (ParagraphView) LayoutInflater.from(screen.getContext()).inflate(R.layout.layout_paragraph_view, screen.kaiwaContainer, false);
            paragraphView.setParagraph(paragraph);
            paragraphView.setShowTranslate(AppSettings.isShowTranslate());
            paragraphView.setShowHiragana(AppSettings.isShowHiragana());
            paragraphView.setTextSize(AppSettings.getTextSize());
            screen.kaiwaContainer.addView(paragraphView);
        }
        // The start-time list is cleared and rebuilt in the same order as the views, so entry n
        // matches child n of kaiwaContainer.
        screen.paragraphStartTimes.clear();
        for (final Paragraph paragraph : kaiwa.getParagraphs()) {
            screen.paragraphStartTimes.add(paragraph.getStartTime());
        }
    }
}
